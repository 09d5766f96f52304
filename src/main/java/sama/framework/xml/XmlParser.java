/*
 * Builds an XmlElement tree from a pull source. parse moves to the first event, and parseElement
 * consumes one start tag through its matching end tag, recursing for child elements. Text events
 * become type 0 children, and whitespace-only text is dropped when ignoreWhiteSpace is set. Any
 * failure, checked or not, leaves parseElement unwrapped through rethrow.
 */
package sama.framework.xml;

import java.io.IOException;

import xml.pull.parser.XmlPullSource;

public class XmlParser {

  public XmlElement parse(XmlPullSource source, boolean ignoreWhiteSpace) throws IOException {

    // The event reached here must be the root start tag, or parseElement throws.
    source.next();
    XmlElement root = parseElement(source, ignoreWhiteSpace);

    return root;
  }

  XmlElement parseElement(XmlPullSource source, boolean ignoreWhiteSpace) {

    // type 1 marks an element node
    XmlElement element = new XmlElement(1);

    try {
      if (source.getEventType() != XmlPullSource.START_TAG)
        throw new Exception("Illegal XML state: " + source.getName() + ", " + source.getEventType());
      element.tag = source.getName();

      for (int i = 0; i < source.getAttributeCount(); i++) {
        element.setAttribute(source.getAttributeName(i), source.getAttributeValue(i));
      }
      source.next();

      while (source.getEventType() != XmlPullSource.END_TAG) {

        if (source.getEventType() == XmlPullSource.START_TAG)
          element.addChild(parseElement(source, ignoreWhiteSpace));
        else if (source.getEventType() == XmlPullSource.TEXT) {
          if (!ignoreWhiteSpace || !source.isWhitespace()) {
            // type 0 marks a text node
            XmlElement text = new XmlElement(0);
            text.text = source.getText();
            element.addChild(text);
          }
        }
        // After a child returns, the current event is that child's end tag, and this call steps
        // past it.
        source.next();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }

    return element;
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original throwable is thrown without wrapping, even
    // when it is checked.
    throw (T) thrown;
  }

}
