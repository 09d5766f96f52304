/*
 * Thin FileReader subclass that opens the given File for reading characters and adds no behavior.
 */
package sama.framework.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class FileCharReader extends FileReader{

    public FileCharReader(File file) throws FileNotFoundException {
        super(file);
    }

}
