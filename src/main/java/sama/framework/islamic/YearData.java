/*
 * A stored record pairing a year with its twelve month lengths. write emits the id, the year and
 * exactly twelve ints, and read consumes the same fourteen ints in that order.
 */
package sama.framework.islamic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import sama.framework.store.Record;

public class YearData extends Record {
    public int year;
    public int[] monthLengths;

    public YearData(int id, int year, int[] monthLengths) {
        super(id);
        this.year = year;
        this.monthLengths = monthLengths;
    }
    
    @Override
    public Record read(DataInputStream is) throws IOException {
        // Ignores this instance's fields and returns a new YearData, so an instance can serve only
        // as a reader.
        int yid = is.readInt();
        int yyear = is.readInt();
        int[] monlens = new int[12];
        for(int i=0;i<12;i++) {
            monlens[i] = is.readInt();
        }
        return new YearData(yid, yyear, monlens);

    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(id);
        os.writeInt(year);
        // monthLengths needs at least twelve entries or this loop throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<12;i++){
            os.writeInt(monthLengths[i]);
        }
    }
}
