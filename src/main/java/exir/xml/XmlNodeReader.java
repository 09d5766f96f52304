/*
 * Builds an XmlNode tree from a pull parser. read advances to the first event, which must be a
 * start tag. readNode then consumes events recursively up to that element's end tag, adding
 * element and text children in document order.
 */
package exir.xml;

import xml.pull.parser.XmlPullSource;

import java.io.IOException;

public class XmlNodeReader
{

    public XmlNodeReader()
    {
    }

    public XmlNode read(XmlPullSource xpp, boolean ignoreWhiteSpace)
            throws IOException
    {
        xpp.next();
        return readNode(xpp, ignoreWhiteSpace);
    }

    XmlNode readNode(XmlPullSource xpp, boolean ignoreWhiteSpace)
    {
        try
        {
            // 1 = element node
            XmlNode result = new XmlNode(1);
            if (xpp.getEventType() != XmlPullSource.START_TAG)
            {
                throw new Exception("Illegal XML state: " + xpp.getName() + ", " + xpp.getEventType());
            }
            result.name = xpp.getName();

            for (int i = 0; i < xpp.getAttributeCount(); i++)
            {
                result.setAttribute(xpp.getAttributeName(i), xpp.getAttributeValue(i));
            }

            // A child's readNode returns with the parser on the child's end tag, and the next() at
            // the bottom of the loop steps past it. Events other than tags and text are skipped.
            xpp.next();
            while (xpp.getEventType() != XmlPullSource.END_TAG)
            {
                if (xpp.getEventType() == XmlPullSource.START_TAG)
                {
                    result.addChild(readNode(xpp, ignoreWhiteSpace));
                }
                else if (xpp.getEventType() == XmlPullSource.TEXT)
                {
                    if (!ignoreWhiteSpace || !xpp.isWhitespace())
                    {
                        // 0 = text node
                        XmlNode text = new XmlNode(0);
                        text.text = xpp.getText();
                        result.addChild(text);
                    }
                }
                xpp.next();
            }

            return result;
        }
        catch (Throwable e)
        {
            // Any failure, including an IOException from the parser, leaves here unchecked.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
