/*
 * Pairs an integer id with a label held as encoded shorts. A String label is encoded when the
 * command is built, and getText decodes it back to text.
 */
package sama.framework.command;

public class Command {
    public boolean visible = true;

    private final short[] textData;
    private final int id;

    public Command(int id, String text) {
        this.id = id;
        this.textData = sama.framework.arabic.ArabicCodecB.selectMeasurer().encodeString(text);
    }
    public Command(int id, short[] message) {
        this.id = id;
        // The caller's array is kept, not copied, so later changes the caller makes to it show up
        // in the label.
        this.textData = message;
    }

    public StringBuffer getText() {
        return android.TextDecoder.fromChar(textData);
    }

    public int getId() { return id; }
    public short[] getTextData() { return textData; }
}
