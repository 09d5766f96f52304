/*
 * Describes one column as a name, a numeric type code and a format string, and converts it to and
 * from the text "name,type,format". Type codes index the parallel arrays TYPE_NAMES and
 * JAVA_TYPE_NAMES: 0 string, 1 int, 2 boolean.
 */
package exir.cache;

public class FieldDef {
    public static String[] TYPE_NAMES = new String[]{"string", "int",
            "boolean"};
    public static String[] JAVA_TYPE_NAMES = new String[]{"System.String",
            "System.Int32", "System.Boolean"};

    public String name;
    private int type;
    private String format;

    public FieldDef(String fieldName, int type, String format) {
        this.name = fieldName;
        this.type = type;
        this.format = format;
    }

    public FieldDef(String string) {
        parse(string);
    }

    /**
     * Maps a type name from JAVA_TYPE_NAMES to its code, with "System.Int64" also mapped to 1; an
     * unknown name prints a trace and returns -1.
     */
    public static int typeIndex(String fieldName) {
        int res = -1;

        if (fieldName.compareTo("System.Int64")==0)
          return 1;
        
        for (int i = 0; i < JAVA_TYPE_NAMES.length; i++) {
            if (JAVA_TYPE_NAMES[i].compareTo(fieldName) == 0) {
                return i;
            }
        }
        try {
            throw new Exception("No field type exists: " + fieldName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    public boolean isString() {
        return type == 0;
    }

    public void parse(String str) {
        // The -1 limit keeps an empty trailing format, so "age,1," yields name "age", type 1 and
        // format "". Any other part count, such as a comma inside the format, leaves the fields
        // unchanged; a non-numeric type throws NumberFormatException.
        String[] split = str.split(",", -1);
        if (split.length == 3) {
            name = split[0];
            type = new Integer(split[1]).intValue();
            format = split[2];
        }
    }

    public boolean isInt() {
        return type == 1;
    }

    public boolean isBoolean() {
        return type == 2;
    }

    @Override
    public String toString() {
        String res = name + ",";
        res += new Integer(type).toString() + ",";
        res += format;
        return res;
    }
}
