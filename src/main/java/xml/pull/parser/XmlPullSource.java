/*
 * Wraps the platform XmlPullParser behind ParsePosition and turns its checked
 * XmlPullParserException into other types depending on the call. setInput raises ParseException,
 * next raises IOException, and getEventType and isWhitespace raise IllegalStateException. Callers
 * set input first, then loop on next and read the name, attributes or text of the current event,
 * while line, column and description come straight from the wrapped parser.
 */
package xml.pull.parser;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import parse.error.ParseException;
import parse.error.ParsePosition;

/**
 * XmlPull reader over the platform's pull parser. Event codes: 0 start of document, 1 end of document,
 * 2 start tag, 3 end tag, 4 text.
 */
public class XmlPullSource implements ParsePosition
{
	public static final int START_DOCUMENT = XmlPullParser.START_DOCUMENT;
	public static final int END_DOCUMENT = XmlPullParser.END_DOCUMENT;
	public static final int START_TAG = XmlPullParser.START_TAG;
	public static final int END_TAG = XmlPullParser.END_TAG;
	public static final int TEXT = XmlPullParser.TEXT;

	private final XmlPullParser parser;

	public XmlPullSource()
	{
		parser = android.util.Xml.newPullParser();
	}

	public void setInput(Reader reader) throws ParseException
	{
		try
		{
			parser.setInput(reader);
		}
		catch (XmlPullParserException e)
		{
			// This source is passed as the position argument of the ParseException.
			throw new ParseException(e.getMessage(), this, e);
		}
	}

	/** Moves to the next start tag, end tag, text or end of document and returns its event code. */
	public int next() throws IOException
	{
		try
		{
			return parser.next();
		}
		catch (XmlPullParserException e)
		{
			// The ParseException is built only for its message; initCause then attaches the
			// parser's exception, because the single-argument IOException constructor takes no
			// cause.
			IOException io = new IOException(new ParseException(e.getMessage(), this, e).getMessage());
			io.initCause(e);
			throw io;
		}
	}

	public int getEventType()
	{
		try
		{
			return parser.getEventType();
		}
		catch (XmlPullParserException e)
		{
			// Rethrown unchecked, keeping only the message, so these getters need no throws
			// clause.
			throw new IllegalStateException(e.getMessage());
		}
	}

	public String getName()
	{
		return parser.getName();
	}

	public int getAttributeCount()
	{
		return parser.getAttributeCount();
	}

	public String getAttributeName(int index)
	{
		return parser.getAttributeName(index);
	}

	public String getAttributeValue(int index)
	{
		return parser.getAttributeValue(index);
	}

	public String getAttributeValue(String name)
	{
		// A null namespace is passed, so the lookup goes by attribute name, and null comes back
		// when no attribute has that name.
		return parser.getAttributeValue(null, name);
	}

	public boolean isWhitespace()
	{
		try
		{
			return parser.isWhitespace();
		}
		catch (XmlPullParserException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	public String getText()
	{
		return parser.getText();
	}

	public String getPositionDescription()
	{
		return parser.getPositionDescription();
	}

	public int getLine()
	{
		// XmlPull reports -1 for line or column when the position is unknown.
		return parser.getLineNumber();
	}

	public int getColumn()
	{
		return parser.getColumnNumber();
	}
}
