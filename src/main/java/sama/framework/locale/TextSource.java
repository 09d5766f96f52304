/*
 * Keeps the process-wide text source as static state and routes static calls to it. setMode
 * records the mode number and replaces instance with a new source: EncodedTextSource for 0,
 * StringTable for 1, StringResources for 2, LocalizedStrings for 3. Every static method except
 * getMode and setMode dereferences instance, so they throw NullPointerException until setMode has
 * run with one of those values.
 */
package sama.framework.locale;

import sama.framework.text.BaseTextRenderer;

public abstract class TextSource {
    /**
     * Read by isReady on the current instance; as a boolean field it is false on construction
     * unless something sets it.
     */
    protected boolean ready;
    /**
     * Public and static, as is instance, so code can assign either directly and bypass setMode,
     * leaving the two out of step.
     */
    public static int mode;
    public static TextSource instance;

    public static short[] fetchTable(final String key) {
        return TextSource.instance.loadTable(key);
    }

    public static short[] fetchArray(final int index) {
        return TextSource.instance.getArray(index);
    }

    public static int getMode() {
        return TextSource.mode;
    }

    /**
     * mode is written before the switch, so an unmatched value such as 4 still changes getMode's
     * result while instance keeps its previous source, or stays null. Each matched call builds a
     * new source; mode 0 reruns EncodedTextSource's table initializer.
     */
    public static void setMode(final int newMode) {
        TextSource.mode = newMode;
        switch (newMode) {
            case 0: {
                TextSource.instance = new EncodedTextSource();
                break;
            }
            case 1: {
                TextSource.instance = new StringTable();
                break;
            }
            case 2: {
                TextSource.instance = new StringResources();
                break;
            }
            case 3: {
                TextSource.instance = new LocalizedStrings();
                break;
            }
        }
    }

    public static BaseTextRenderer getIndexed(final int index) {
        return TextSource.instance.createIndexed(index);
    }

    public static boolean isReady() {
        return TextSource.instance.ready;
    }

    public static BaseTextRenderer getPrimary() {
        return TextSource.instance.createPrimary();
    }

    public static BaseTextRenderer getSecondaryIndexed(final int index) {
        return TextSource.instance.createSecondaryIndexed(index);
    }

    public static BaseTextRenderer getSecondary() {
        return TextSource.instance.createSecondary();
    }

    public static BaseTextRenderer getTertiary() {
        return TextSource.instance.createTertiary();
    }

    public static BaseTextRenderer getQuaternary() {
        return TextSource.instance.createQuaternary();
    }

    protected abstract BaseTextRenderer createPrimary();

    protected abstract BaseTextRenderer createIndexed(final int index);

    protected abstract short[] loadTable(final String key);

    protected abstract BaseTextRenderer createSecondary();

    protected abstract BaseTextRenderer createSecondaryIndexed(final int index);

    protected abstract BaseTextRenderer createTertiary();

    public abstract short[] getArray(final int index);

    /**
     * Calls loadTable on this object, whereas fetchTable always goes through the static instance.
     */
    protected short[] lookupTable(final String key) {
        return this.loadTable(key);
    }

    protected abstract BaseTextRenderer createQuaternary();
}
