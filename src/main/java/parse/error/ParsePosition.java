package parse.error;

/** Where a parser stands in its input, for error messages. */
public interface ParsePosition
{
	String getPositionDescription();

	int getLine();

	int getColumn();
}
