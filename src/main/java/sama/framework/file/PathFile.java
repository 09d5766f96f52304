/*
 * File subclass built from a path string that adds nothing to File.
 */
package sama.framework.file;

import java.io.File;

public class PathFile extends File{

    public PathFile(String pathname) {
        super(pathname);
    }

}
