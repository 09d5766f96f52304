/*
 * Holds one typed workflow variable. An int type code picks which field carries the payload: the
 * int, float, string and boolean types keep their text in value, and the other types use their own
 * fields. parseType turns a declared type name into a code, and assign copies from another
 * variable into the field that this variable's type selects. Text that starts with "@" is replaced
 * with Language's string for that key.
 */
package exir.binding;

import compat.ui.graphics.Image;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.config.Language;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import sama.framework.misc.CommonUtils;

public class Variable {
    public static final int VAR_INT = 0;
    public static final int VAR_STRING = 1;
    public static final int VAR_FLOAT = 2;
    public static final int VAR_ACTION = 3;
    public static final int VAR_DATASOURCE = 4;
    public static final int VAR_ROW = 5;
    public static final int VAR_XMLNODE = 6;
    public static final int VAR_OBJECT = 7;
    public static final int VAR_BOOLEAN = 8;
    public static final int VAR_IMAGE = 9;
    public static final int VAR_XMLPATH = 10;

    private int type;
    /**
     * Text form used by the int, float, string and boolean types. getInt and coerceToInt parse it,
     * and setImage also writes here.
     */
    private String value;
    private WorkflowContext owner;
    private XmlNode xmlValue;
    private DataSource dataSource;
    private Row dataRow;
    private Image image;
    private String displayName;
    private Object objectValue;


    public Variable(int type) {
        setType(type);
    }

    public static int parseType(String type) {
        try {
            if ("int".equals(type)) {
                return Variable.VAR_INT;
            } else if ("string".equals(type)) {
                return Variable.VAR_STRING;
            } else if ("float".equals(type)) {
                return Variable.VAR_FLOAT;
            } else if ("action".equals(type)) {
                return Variable.VAR_ACTION;
            } else if ("datasource".equals(type)) {
                return Variable.VAR_DATASOURCE;
            } else if ("object".equals(type)) {
                return Variable.VAR_OBJECT;
            } else if ("datasourceRow".equals(type)) {
                return Variable.VAR_ROW;
            } else if ("xmlvalue".equals(type)) {
                return Variable.VAR_XMLNODE;
            } else if ("boolean".equals(type)) {
                return Variable.VAR_BOOLEAN;
            } else if ("image".equals(type)) {
                return Variable.VAR_IMAGE;
            } else if ("xmlpath".equals(type)) {
                return Variable.VAR_XMLPATH;
            } else {
                // An unknown or null name reaches here. The checked Exception is rethrown from the
                // catch without a throws clause, so VariableTable.declare can still catch it as an
                // Exception.
                throw new Exception("varType: " + type + " dosn't define.");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void setObjectValue(Object obj) {
        objectValue = obj;
    }

    public Object getObjectValue() {
        return objectValue;
    }

    public void setDouble(double dVal) {
        // Stores the number as text directly, without the Language lookup and normalizeText that
        // setValue applies; 2.5 is stored as "2.5".
        value = String.valueOf(dVal);
    }

    public void setInt(int value) {
        this.value = String.valueOf(value);
    }

    public void setImage(Image image) {
        this.image = image;
        // The text value is kept in step with the image, so getValue on an image variable returns
        // "null" or the image's string form.
        if (image == null) {
            setValue("null");
        } else {
            setValue(image.toString());
        }
    }

    public void setDataSource(DataSource ds) {
        dataSource = ds;
    }

    public void setDataRow(Row row) {
        this.dataRow = row;
    }

    public void setOwner(WorkflowContext owner) {
        this.owner = owner;
    }

    public void setXmlValue(XmlNode xmlValue) {
        this.xmlValue = xmlValue;
    }

    public XmlNode getXmlValue() {
        return xmlValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        // The "@"-prefixed key is replaced by Language's string before normalizeText runs on the
        // result.
        if (value != null && value.startsWith("@")) {
            value = Language.getInstance().getString(value);
        }
        this.value = CommonUtils.normalizeText(value);
    }

    public String getValue() {
        // A key that is still untranslated is looked up here, and the result is written back into
        // the field, so later calls return it directly.
        if (value != null && value.startsWith("@")) {
            value = Language.getInstance().getString(value);
        }

        return value;
    }

    public void setXmlNode(XmlNode xmlValue) {
        this.xmlValue = xmlValue;
    }

    public XmlNode getXmlNode() {
        return xmlValue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public WorkflowContext getOwner() {
        return owner;
    }

    /**
     * A value such as "2.5" stored by setDouble makes parseInt throw NumberFormatException;
     * coerceToInt converts it first.
     */
    public int getInt() {
        return Integer.parseInt(value);
    }

    public Row getDataRow() {
        return dataRow;
    }

    public int getType() {
        return type;
    }


    /**
     * Truncates toward zero, so "3.9" becomes 3 and "-2.5" becomes -2, then stores the result as
     * text and sets the type to VAR_INT.
     */
    public void coerceToInt() {
        type = VAR_INT;
        setInt((int) Double.parseDouble(value));
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return image;
    }

    /**
     * The field copied is chosen by this variable's type, not by other's, and the type never
     * changes. A VAR_INT target takes other's text even if other is a string, and unknown codes
     * copy nothing.
     */
    public void assign(Variable other) {
        switch (getType()) {

            case Variable.VAR_STRING:
            case Variable.VAR_INT:
            case Variable.VAR_FLOAT:
            case Variable.VAR_BOOLEAN:
                setValue(other.getValue());
                break;
            case Variable.VAR_DATASOURCE:
                setDataSource(other.getDataSource());
                break;
            case Variable.VAR_ROW:
                setDataRow(other.getDataRow());
                break;
            case Variable.VAR_IMAGE:
                setImage(other.getImage());
                break;
            case Variable.VAR_ACTION:
                setOwner(other.getOwner());
                break;
            case Variable.VAR_XMLNODE:
            case Variable.VAR_XMLPATH:
                setXmlNode(other.getXmlNode());
                break;
            case Variable.VAR_OBJECT:
                setObjectValue(other.getObjectValue());
                break;
            default:
                break;
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
