/*
 * Exception that folds an optional message, position and cause into one message and keeps the
 * position's line and column.
 */
package parse.error;

public class ParseException extends Exception
{
	protected int line = -1;
	protected int column = -1;
	protected Throwable cause;

	public ParseException(String message, ParsePosition location,
			Throwable cause)
	{
		// Example: message "bad" with no position or cause gives "bad "; with all three null the
		// message is empty.
		super((message == null ? "" : message + " ")
				+ (location == null ? "" : "(position:"
						+ location.getPositionDescription() + ") ")
				+ (cause == null ? "" : "caused by: " + cause));

		if (location != null)
		{
			this.line = location.getLine();
			this.column = location.getColumn();
		}
		this.cause = cause;
	}

	@Override
	public void printStackTrace()
	{
		if (cause == null)
		{
			super.printStackTrace();
		}
		else
		{
			// Locking System.err keeps the message line and the cause's trace together against
			// other threads printing under that lock.
			synchronized (System.err)
			{
				System.err.println(super.getMessage() + "; nested exception is:");
				cause.printStackTrace();
			}
		}
	}
}
