/*
 * StringWriter subclass that collects written text in memory and adds no behavior.
 */
package sama.framework.file;

import java.io.StringWriter;

public class TextBuffer extends StringWriter{

    public TextBuffer() {
        super();
    }

}
