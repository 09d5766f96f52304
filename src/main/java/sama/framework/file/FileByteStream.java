/*
 * Thin FileInputStream subclass that opens the given File for reading bytes and adds no behavior.
 */
package sama.framework.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileByteStream extends FileInputStream{

    public FileByteStream(File file) throws FileNotFoundException {
        super(file);
    }

}
