/*
 * Lazily created single store of per-year month-length records, opened under the name
 * IslamicYearMonth. It passes its RecordStore parent a YearData whose id and year are -1 and which
 * has no month lengths.
 */
package sama.framework.islamic;

import java.util.Vector;
import sama.framework.store.RecordStore;

public class IslamicYearStore extends RecordStore {
    private static IslamicYearStore instance = null;
    private Vector years = new Vector();

    public IslamicYearStore() {
        super("IslamicYearMonth", new YearData(-1, -1, new int[0]), false);
    }

    public static IslamicYearStore getInstance() {
        if(instance == null) {
            instance = new IslamicYearStore();            
        }
        return instance;
    }
}
