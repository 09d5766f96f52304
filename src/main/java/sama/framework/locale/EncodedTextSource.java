/*
 * Supplies the text source that TextSource.setMode(0) installs: 108 short arrays built in an
 * instance initializer, and renderer factories that hand off to the Arabic codec classes. getArray
 * maps an index from 0 to 108 onto one of these arrays through a switch whose order does not
 * follow the field numbers, so callers reach the tables by index, never by field. loadTable does
 * not use the stored tables; it encodes an arbitrary string at run time through the current
 * TextSource's primary renderer. Every construction rebuilds all the arrays, and getArray hands
 * them out by reference, so all callers of one instance share them.
 */
package sama.framework.locale;

import sama.framework.text.BaseTextRenderer;
import sama.framework.text.ShapedTextRenderer;
import sama.framework.arabic.ArabicCodecA;
import sama.framework.arabic.ArabicCodecB;
import sama.framework.arabic.ArabicCodecTypeA;
import sama.framework.arabic.ArabicCodecTypeB;

/**
 * Besides the tables, this class overrides every renderer factory of TextSource, and each override
 * calls a static factory again on every call rather than keeping the result in a field.
 */
public class EncodedTextSource extends TextSource {
    /**
     * One field per stored sequence; the number in each name is only a label, and getArray alone
     * decides which index reaches which field. Renumbering or reordering these fields changes
     * nothing a caller sees unless the switch is changed with them. All 108 are assigned in the
     * initializer below and are never reassigned in this class.
     */
    private short[] encodedTable1;
    private short[] encodedTable2;
    private short[] encodedTable3;
    private short[] encodedTable4;
    private short[] encodedTable5;
    private short[] encodedTable6;
    private short[] encodedTable7;
    private short[] encodedTable8;
    private short[] encodedTable9;
    private short[] encodedTable10;
    private short[] encodedTable11;
    private short[] encodedTable12;
    private short[] encodedTable13;
    private short[] encodedTable14;
    private short[] encodedTable15;
    private short[] encodedTable16;
    private short[] encodedTable17;
    private short[] encodedTable18;
    private short[] encodedTable19;
    private short[] encodedTable20;
    private short[] encodedTable21;
    private short[] encodedTable22;
    private short[] encodedTable23;
    private short[] encodedTable24;
    private short[] encodedTable25;
    private short[] encodedTable26;
    private short[] encodedTable27;
    private short[] encodedTable28;
    private short[] encodedTable29;
    private short[] encodedTable30;
    private short[] encodedTable31;
    private short[] encodedTable32;
    private short[] encodedTable33;
    private short[] encodedTable34;
    private short[] encodedTable35;
    private short[] encodedTable36;
    private short[] encodedTable37;
    private short[] encodedTable38;
    private short[] encodedTable39;
    private short[] encodedTable40;
    private short[] encodedTable41;
    private short[] encodedTable42;
    private short[] encodedTable43;
    private short[] encodedTable44;
    private short[] encodedTable45;
    private short[] encodedTable46;
    private short[] encodedTable47;
    private short[] encodedTable48;
    private short[] encodedTable49;
    private short[] encodedTable50;
    private short[] encodedTable51;
    private short[] encodedTable52;
    private short[] encodedTable53;
    private short[] encodedTable54;
    private short[] encodedTable55;
    private short[] encodedTable56;
    private short[] encodedTable57;
    private short[] encodedTable58;
    private short[] encodedTable59;
    private short[] encodedTable60;
    private short[] encodedTable61;
    private short[] encodedTable62;
    private short[] encodedTable63;
    private short[] encodedTable64;
    private short[] encodedTable65;
    private short[] encodedTable66;
    private short[] encodedTable67;
    private short[] encodedTable68;
    private short[] encodedTable69;
    private short[] encodedTable70;
    private short[] encodedTable71;
    private short[] encodedTable72;
    private short[] encodedTable73;
    private short[] encodedTable74;
    private short[] encodedTable75;
    private short[] encodedTable76;
    private short[] encodedTable77;
    private short[] encodedTable78;
    private short[] encodedTable79;
    private short[] encodedTable80;
    private short[] encodedTable81;
    private short[] encodedTable82;
    private short[] encodedTable83;
    private short[] encodedTable84;
    private short[] encodedTable85;
    private short[] encodedTable86;
    private short[] encodedTable87;
    private short[] encodedTable88;
    private short[] encodedTable89;
    private short[] encodedTable90;
    private short[] encodedTable91;
    private short[] encodedTable92;
    private short[] encodedTable93;
    private short[] encodedTable94;
    private short[] encodedTable95;
    private short[] encodedTable96;
    private short[] encodedTable97;
    private short[] encodedTable98;
    private short[] encodedTable99;
    private short[] encodedTable100;
    private short[] encodedTable101;
    private short[] encodedTable102;
    private short[] encodedTable103;
    private short[] encodedTable104;
    private short[] encodedTable105;
    private short[] encodedTable106;
    private short[] encodedTable107;
    private short[] encodedTable108;

    {
        // An instance initializer, so every literal here is allocated again on each construction,
        // including each call to TextSource.setMode(0). The int constants all fit in a short, so
        // Java accepts them in a short[] initializer without casts.
        encodedTable1 = new short[]{169, 67, 156, 136, 168, 167};
        encodedTable2 = new short[]{169, 67, 114, 130, 169, 93};
        // Begins with the five values of encodedTable52 and continues after them; the two are
        // separate literals, so editing one leaves the other untouched.
        encodedTable3 = new short[]{91, 58, 130, 123, 158, -2, 83, 156, 168, 167};
        // encodedTable38's five values followed by the four-value tail -2, 23, 23, 23, which
        // encodedTable8, encodedTable64, encodedTable87 and encodedTable106 also end with; each
        // copy is written out on its own.
        encodedTable4 = new short[]{149, 122, 156, 148, 64, -2, 23, 23, 23};
        encodedTable5 = new short[]{157, 66, 102, 48, 70, 168, 159};
        encodedTable6 = new short[]{99, 110, 64, 49, 158};
        encodedTable7 = new short[]{131, 169, 59, 66, 70, 168};
        // encodedTable59 followed by the shared four-value tail; index 7 returns this array and
        // index 77 returns encodedTable59, so those two indexes differ only in that tail.
        encodedTable8 = new short[]{135, 131, 165, 168, 131, 61, -2, 23, 23, 23};
        encodedTable9 = new short[]{137, 130, 65, 151};
        encodedTable10 = new short[]{165, 74, 64, 157, 64, 155};
        encodedTable11 = new short[]{157, 168, 49, 48, 134};
        encodedTable12 = new short[]{175, 49, 168, -2, 71, 106, 70, 44, 68, -2, 59, 122, 156, 48, 134, -2, 15};
        // The only table that contains -3; encodedTable84 alone contains -4, and every other
        // negative entry in these tables is -2.
        encodedTable13 = new short[]{79, 128, 49, 66, 60, -3, 59, 168};
        encodedTable14 = new short[]{165, 168, 129, 79, 118, 158};
        encodedTable15 = new short[]{165, 74, 60};
        encodedTable16 = new short[]{137, 48, 130};
        encodedTable17 = new short[]{19, 137, 168, 75, 50, 20};
        encodedTable18 = new short[]{169, 131, 123, 168, 77};
        encodedTable19 = new short[]{169, 67, 134, 169, 129, 61, -2, 87, 74, 72};
        encodedTable20 = new short[]{133, 137, 48, 130, 61};
        encodedTable21 = new short[]{141, 132, 93};
        encodedTable22 = new short[]{67, 70, 168, 49, 120};
        encodedTable23 = new short[]{67, 118, 168, 67, 60, -2, 59, 168};
        encodedTable24 = new short[]{157, 94, 48, 48, 130, -2, 91, 64, 67, 158};
        // encodedTable25 and encodedTable26 share their first four values and differ after them;
        // the same opening three values also end encodedTable43 and encodedTable44 and begin
        // encodedTable102.
        encodedTable25 = new short[]{71, 156, 68, -2, 165, 98, 134, 51};
        encodedTable26 = new short[]{71, 156, 68, -2, 87, 164, 74, 50};
        encodedTable27 = new short[]{169, 131, 123, 168, 77, -2, 161, 48, 168, 71, 84};
        // Starts with the six values of encodedTable1; encodedTable29, encodedTable97,
        // encodedTable100 and encodedTable108 start the same way, and each repeats those values in
        // full as its own literal.
        encodedTable28 = new short[]{
            169, 67, 156, 136, 168, 167, -2, 119, 130, 65, 101, -2, 71, 156, 68, -2, 23, -2, 23, -2, 23};
        encodedTable29 = new short[]{
            169, 67, 156, 136, 168, 167, -2, 169, 67, 156, 58, 168, 51, -2, 71, 156, 68, -2, 23, -2, 23, -2, 23};
        // Ends with the first five values of encodedTable23, copied here rather than referenced.
        encodedTable30 = new short[]{135, 131, 151, -2, 67, 118, 168, 67, 60};
        encodedTable31 = new short[]{71, 118, 168, 59, 134, 61, -2, 157, 114, 168, 65, 49, 130};
        encodedTable32 = new short[]{157, 114, 64, 49, 130, -2, 165, 98, 134};
        encodedTable33 = new short[]{141, 132, 93, -2, 67, 118, 168, 67, 50};
        // After the five values they share with the tail of encodedTable33, encodedTable34 ends
        // like encodedTable25 and encodedTable35 ends like encodedTable26.
        encodedTable34 = new short[]{67, 118, 168, 67, 50, -2, 165, 98, 134, 51};
        encodedTable35 = new short[]{67, 118, 168, 67, 50, -2, 87, 164, 74, 50};
        encodedTable36 = new short[]{49, 168, 135, 135, 169, 119, 158};
        encodedTable37 = new short[]{71, 118, 168, 59, 134, 61};
        encodedTable38 = new short[]{149, 122, 156, 148, 64};
        encodedTable39 = new short[]{161, 168, 65, 131, 87, 50};
        encodedTable40 = new short[]{157, 64, 87, 92};
        encodedTable41 = new short[]{99, 164, 168, 131, 159, 32};
        encodedTable42 = new short[]{65, 49, 130, 169, 49, 120};
        encodedTable43 = new short[]{145, 130, 137, 120, -2, 71, 156, 68};
        encodedTable44 = new short[]{67, 70, 168, 49, 120, -2, 99, 168, 135, 51, -2, 71, 156, 68};
        encodedTable45 = new short[]{161, 136, 120, -2, 115, 64, 159};
        encodedTable46 = new short[]{83, 64, 145, 84};
        encodedTable47 = new short[]{71, 156, 64, 123, 108};
        encodedTable48 = new short[]{135, 131, 119, 158};
        encodedTable49 = new short[]{83, 72};
        // Identical in content to encodedTable47 but a distinct array, so index 57 and index 54
        // return different objects that hold equal values.
        encodedTable50 = new short[]{71, 156, 64, 123, 108};
        encodedTable51 = new short[]{129, 49, 168, 135};
        encodedTable52 = new short[]{91, 58, 130, 123, 158};
        // encodedTable36's values followed by -2, 59, 168.
        encodedTable53 = new short[]{49, 168, 135, 135, 169, 119, 158, -2, 59, 168};
        encodedTable54 = new short[]{83, 70, 50, -2, 115, 164, 130, -2, 83, 66, 48, 134, 23, 23, 23};
        encodedTable55 = new short[]{
            169, 49, 68, -2, 169, 71, 82, 168, 69, -2, 135, 131, -2, 165, 130, 67, 168, 71, 60, -2, 119, 70, 168, -2,
            95, 48, 130, -2, 91, 98, 168, 77, -2, 169, 123, 158, 23};
        encodedTable56 = new short[]{
            149, 58, 158, -2, 169, 99, 70, 168, 77, -2, 157, 94, 48, 48, 130, 169, 159, -2, 75, 106, 90, 168, -2, 165,
            130, 67, 168, 71, 60, -2, 131, 169, -2, 71, 148, 134, 135, 169, -2, 169, 149, 130, 169, -2, 67, 70, 168, 49,
            48, 134, 23};
        // Opens with the six values of encodedTable10.
        encodedTable57 = new short[]{165, 74, 64, 157, 64, 155, -2, 137, 168, 71, 64, 121, -2, 169, 123, 158, 23};
        // The only empty table: index 75 returns this zero-length array, which differs from index
        // 26, where no case matches and getArray returns null.
        encodedTable58 = new short[]{};
        encodedTable59 = new short[]{135, 131, 165, 168, 131, 61};
        // Same values as encodedTable38 in a separate array; index 76 returns this one and index
        // 38 returns encodedTable38.
        encodedTable60 = new short[]{149, 122, 156, 148, 64};
        encodedTable61 = new short[]{131, 67, 78, 50, -2, 83, 130, 135, 69};
        // encodedTable38, then -2, 135, 131, then -2 and encodedTable52's values, all copied in as
        // literals; encodedTable104 equals the part before the second -2.
        encodedTable62 = new short[]{149, 122, 156, 148, 64, -2, 135, 131, -2, 91, 58, 130, 123, 158};
        encodedTable63 = new short[]{175, -2, 167, -2, 163};
        encodedTable64 = new short[]{169, 49, 148, 168, 135, -2, 135, 123, 156, 60, -2, 149, 134, 49, 134, -2, 23, 23,
            23};
        encodedTable65 = new short[]{99, 66, 64, 169, 69, 32};
        encodedTable66 = new short[]{149, 134, 53, 134};
        encodedTable67 = new short[]{71, 164, 74, 96, 32};
        // Opens with the seven values of encodedTable5.
        encodedTable68 = new short[]{157, 66, 102, 48, 70, 168, 159, -2, 169, 65, 75, 48, 60};
        encodedTable69 = new short[]{141, 168, 75, 158, -2, 79, 130, 169, 91, 48, 82, 50};
        encodedTable70 = new short[]{79, 130, 169, 91, 48, 84, -2, 123, 168, 135, 61};
        encodedTable71 = new short[]{129, 165, 168, 69, -2, 165, 130, 67, 168, 71, 60};
        encodedTable72 = new short[]{91, 168, 131, 123, 54};
        encodedTable73 = new short[]{99, 130, 165, 54};
        encodedTable74 = new short[]{169, 67, 78, 74, 52, 122, 54};
        encodedTable75 = new short[]{119, 130, 83, 158, -2, 123, 70, 168, 157, 64, 125};
        encodedTable76 = new short[]{123, 90, 168, 131, 121, -2, 135, 59, 66, 134, 61};
        encodedTable77 = new short[]{
            91, 98, 168, 77, -2, 123, 168, 129, 51, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131};
        encodedTable78 = new short[]{83, 134, -2, 131, 59, 78, 48, 130, 51};
        encodedTable79 = new short[]{
            75, 106, 90, 168, -2, 157, 168, -2, 135, 131, 49, 168, 91, 158, -2, 161, 168, 123, 138, -2, 169, 129, -2,
            71, 130, 83, 128, -2, 71, 66, 156, 102, 130, -2, 165, 70, 168, 67, 48, 134};
        encodedTable80 = new short[]{
            83, 134, -2, 91, 98, 168, 77, -2, 123, 168, 129, 51, 32};
        encodedTable81 = new short[]{
            119, 70, 168, 131, 61, -2, 123, 130, 49, 168, 77, 32};
        encodedTable82 = new short[]{
            165, 168, -2, 157, 118, 82, 130, -2, 169, 129, -2, 137, 130, 49, 134, -2, 119, 70, 168, 23, -2, 75, 106, 90,
            168, -2, 87, 164, 76, -2, 169, 129, -2, 169, 123, 156, 90, 168, 135, 61, -2, 169, 129, -2, 67, 130, 73, -2,
            169, 91, 128, 169, 131, -2, 131, 169, 59, 66, 70, 168, 51, -2, 175, 69, -2, 131, 169, -2, 165, 168, -2, 135,
            87, 158, -2, 71, 106, 168, 75, 98, 60, -2, 91, 130, 71, 168, 49, 48, 134, 23};
        encodedTable83 = new short[]{
            83, 134, -2, 65, 169, 131, 135, -2, 119, 134, 61, -2, 71, 98, 156, 164, 130, -2, 67, 70, 50, 165, 168, 119,
            134, 23};
        // The only table holding -4, which occurs twice; it also contains encodedTable1's six
        // values in its middle, as a separate literal copy.
        encodedTable84 = new short[]{
            135, 65, 123, 158, -2, 99, 128, 53, 128, 22, -4, 123, 74, 168, 73, 21, -4, 145, 66, 168, 67, 144, 60, -2,
            99, 74, 168, 87, 60, -2, 71, 66, 134, -2, 165, 168, 119, 52, 134, -2, 169, 129, -2, 67, 130, 73, -2, 169,
            91, 128, 169, 131, 59, 168, 55, -2, 135, 53, 78, 130, -2, 71, 62, 123, 122, 60, -2, 65, -2, 67, 52, 128, -2,
            67, 122, 136, 60, -2, 59, 168, 55, -2, 149, 134, 53, 134, -2, 175, 69, -2, 175, 79, 168, 61, -2, 119, 64,
            53, 134, -2, 71, 54, -2, 157, 64, 169, 67, 52, 134, -2, 79, 128, 53, 66, 60, -2, 18, 99, 110, 64, 53, 158,
            17, -2, 131, 169, -2, 169, 129, -2, 71, 66, 64, 55, -2, 165, 130, 67, 168, 71, 60, -2, 169, 67, 156, 136,
            168, 167, -2, 67, 70, 168, 53, 52, 134, 23};
        encodedTable85 = new short[]{
            165, 168, -2, 157, 118, 82, 130, -2, 169, 129, -2, 99, 110, 64, 49, 158, -2, 119, 70, 168};
        encodedTable86 = new short[]{119, 130, 65, 101};
        encodedTable87 = new short[]{165, 130, 65, -2, 165, 60, -2, 175, 49, 60, -2, 23, 23, 23};
        encodedTable88 = new short[]{165, 130, 65, -2, 165, 60, -2, 175, 49, 60};
        encodedTable89 = new short[]{119, 130, 143};
        encodedTable90 = new short[]{157, 90, 122, 48, 130};
        encodedTable91 = new short[]{157, 130, 149, 70, 60};
        encodedTable92 = new short[]{175, 49, 60, -2, 165, 98, 134};
        encodedTable93 = new short[]{175, 49, 60, -2, 87, 164, 76};
        encodedTable94 = new short[]{87, 130, 169, 45, 158};
        // encodedTable40 and encodedTable94 joined by -2.
        encodedTable95 = new short[]{157, 64, 87, 92, -2, 87, 130, 169, 45, 158};
        encodedTable96 = new short[]{
            119, 70, 168, 131, 61, -2, 175, 49, 60};
        encodedTable97 = new short[]{
            169, 67, 156, 136, 168, 167, -2, 119, 58, 130};
        encodedTable98 = new short[]{157, 82, 130, 169, 131, -2, 157, 74, 168, 65, 159};
        encodedTable99 = new short[]{165, 74, 66, 134, 51, -2, 115, 134, 169};
        encodedTable100 = new short[]{169, 67, 156, 136, 168, 167, -2, 149, 128, -2, 43};
        encodedTable101 = new short[]{
            157, 90, 122, 48, 130, -2, 161, 48, 120, -2, 91, 130, 113};
        encodedTable102 = new short[]{71, 156, 68, -2, 87, 130, 175, 69};
        // Same values as encodedTable90, which are also the first five of encodedTable101; index
        // 70 returns this array and index 47 returns encodedTable90.
        encodedTable103 = new short[]{157, 90, 122, 48, 130};
        encodedTable104 = new short[]{149, 122, 156, 148, 64, -2, 135, 131};
        encodedTable105 = new short[]{
            91, 168, 49, 76, -2, 115, 64, 157, 50, -2, 161, 48, 134, 169, -2, 67, 118, 134, 16};
        // The first six values of encodedTable88 plus the shared four-value tail, whereas
        // encodedTable87 is all of encodedTable88 plus that tail.
        encodedTable106 = new short[]{165, 130, 65, -2, 165, 60, -2, 23, 23, 23};
        encodedTable107 = new short[]{
            115, 140, 52, 90, 60, -2, 123, 148, 168, 135, 53, 60};
        encodedTable108 = new short[]{
            169, 67, 156, 136, 168, 167, -2, 71, 122, 48, 130, -2, 91, 168, 49, 76, -2, 59, 168, 51, -2, 115, 64, 157,
            50};
    }

    /**
     * Mode 0's primary renderer comes from ArabicCodecA.selectMeasurer on every call;
     * TextSource.getPrimary calls this each time, so nothing is cached at this level.
     */
    @Override
    protected BaseTextRenderer createPrimary() {
        return ArabicCodecA.selectMeasurer();
    }

    /**
     * Per-index renderer from ArabicCodecB; the index is passed through unchanged, with no range
     * check here.
     */
    @Override
    protected BaseTextRenderer createIndexed(final int index) {
        return ArabicCodecB.getInstanceFor(index);
    }

    /**
     * Encodes a string on demand instead of reading a stored table. It goes through the static
     * TextSource.getPrimary, which asks TextSource.instance rather than this object, so the
     * renderer used is whatever source is current; with mode 0 set that is an EncodedTextSource
     * and so ArabicCodecA.selectMeasurer's result. The cast throws ClassCastException if that
     * renderer is not a ShapedTextRenderer, and the call throws NullPointerException if
     * TextSource.instance is still null.
     */
    @Override
    protected short[] loadTable(final String word) {
        return ((ShapedTextRenderer) getPrimary()).encodeStringCentered(word);
    }

    /**
     * Comes from the same ArabicCodecB class as createIndexed, but through its selectMeasurer
     * factory rather than the per-index one.
     */
    @Override
    protected BaseTextRenderer createSecondary() {
        return ArabicCodecB.selectMeasurer();
    }

    /**
     * The index goes to ArabicCodecTypeA.getInstance unchanged; createTertiary draws on the same
     * class through selectMeasurer.
     */
    @Override
    protected BaseTextRenderer createSecondaryIndexed(final int index) {
        return ArabicCodecTypeA.getInstance(index);
    }

    @Override
    protected BaseTextRenderer createTertiary() {
        return ArabicCodecTypeA.selectMeasurer();
    }

    /**
     * Maps index 0 to 108 to one stored table through a hand-written switch. The order does not
     * track the field numbers: index 0 returns encodedTable2 and index 1 returns encodedTable1,
     * and later ranges jump between fields. Each of the 108 tables is reached by exactly one
     * index. The array itself is returned, not a copy, so a caller that writes into it changes
     * what every later caller of this instance sees.
     */
    @Override
    public short[] getArray(final int index) {
        // Stays null when no case matches, which covers index 26 and any index below 0 or above
        // 108.
        short[] array = null;
        switch (index) {
            case 0:
                array = this.encodedTable2;
                break;
            case 1:
                array = this.encodedTable1;
                break;
            case 2:
                array = this.encodedTable3;
                break;
            case 3:
                array = this.encodedTable4;
                break;
            case 4:
                array = this.encodedTable5;
                break;
            case 5:
                array = this.encodedTable6;
                break;
            case 6:
                array = this.encodedTable7;
                break;
            case 7:
                array = this.encodedTable8;
                break;
            case 8:
                array = this.encodedTable9;
                break;
            case 9:
                array = this.encodedTable10;
                break;
            case 10:
                array = this.encodedTable11;
                break;
            case 11:
                array = this.encodedTable12;
                break;
            case 12:
                array = this.encodedTable13;
                break;
            case 13:
                array = this.encodedTable14;
                break;
            case 14:
                array = this.encodedTable15;
                break;
            case 15:
                array = this.encodedTable16;
                break;
            case 16:
                array = this.encodedTable17;
                break;
            case 17:
                array = this.encodedTable18;
                break;
            case 18:
                array = this.encodedTable19;
                break;
            case 19:
                array = this.encodedTable20;
                break;
            case 20:
                array = this.encodedTable21;
                break;
            case 21:
                array = this.encodedTable22;
                break;
            case 22:
                array = this.encodedTable23;
                break;
            case 23:
                array = this.encodedTable24;
                break;
            case 24:
                array = this.encodedTable25;
                break;
            case 25:
                array = this.encodedTable26;
                break;
            // Cases 2 to 25 return the table numbered one higher than the index, so index 2 gives
            // encodedTable3. With no case 26, index 26 returns null, and from index 27 to 32 the
            // index and field number coincide.
            case 27:
                array = this.encodedTable27;
                break;
            case 28:
                array = this.encodedTable28;
                break;
            case 29:
                array = this.encodedTable29;
                break;
            case 30:
                array = this.encodedTable30;
                break;
            case 31:
                array = this.encodedTable31;
                break;
            case 32:
                array = this.encodedTable32;
                break;
            // From here the mapping is irregular: index 33 returns encodedTable37, and indexes 34
            // to 37 return encodedTable33 to encodedTable36.
            case 33:
                array = this.encodedTable37;
                break;
            case 34:
                array = this.encodedTable33;
                break;
            case 35:
                array = this.encodedTable34;
                break;
            case 36:
                array = this.encodedTable35;
                break;
            case 37:
                array = this.encodedTable36;
                break;
            case 38:
                array = this.encodedTable38;
                break;
            case 39:
                array = this.encodedTable39;
                break;
            case 40:
                array = this.encodedTable40;
                break;
            case 41:
                array = this.encodedTable41;
                break;
            case 42:
                array = this.encodedTable42;
                break;
            // Indexes 43 to 52 mix ranges: 43 takes encodedTable87, 44 to 46 take encodedTable45,
            // encodedTable43 and encodedTable44, and 47 to 52 take encodedTable90 to
            // encodedTable95.
            case 43:
                array = this.encodedTable87;
                break;
            case 44:
                array = this.encodedTable45;
                break;
            case 45:
                array = this.encodedTable43;
                break;
            case 46:
                array = this.encodedTable44;
                break;
            case 47:
                array = this.encodedTable90;
                break;
            case 48:
                array = this.encodedTable91;
                break;
            case 49:
                array = this.encodedTable92;
                break;
            case 50:
                array = this.encodedTable93;
                break;
            case 51:
                array = this.encodedTable94;
                break;
            case 52:
                array = this.encodedTable95;
                break;
            case 53:
                array = this.encodedTable46;
                break;
            case 54:
                array = this.encodedTable47;
                break;
            case 55:
                array = this.encodedTable48;
                break;
            case 56:
                array = this.encodedTable49;
                break;
            case 57:
                array = this.encodedTable50;
                break;
            case 58:
                array = this.encodedTable51;
                break;
            case 59:
                array = this.encodedTable96;
                break;
            case 60:
                array = this.encodedTable97;
                break;
            case 61:
                array = this.encodedTable52;
                break;
            case 62:
                array = this.encodedTable98;
                break;
            case 63:
                array = this.encodedTable99;
                break;
            case 64:
                array = this.encodedTable53;
                break;
            case 65:
                array = this.encodedTable88;
                break;
            case 66:
                array = this.encodedTable54;
                break;
            case 67:
                array = this.encodedTable100;
                break;
            case 68:
                array = this.encodedTable101;
                break;
            case 69:
                array = this.encodedTable102;
                break;
            case 70:
                array = this.encodedTable103;
                break;
            case 71:
                array = this.encodedTable104;
                break;
            case 72:
                array = this.encodedTable55;
                break;
            case 73:
                array = this.encodedTable56;
                break;
            case 74:
                array = this.encodedTable57;
                break;
            // Index 75 returns the empty encodedTable58, a zero-length array rather than null, so
            // a caller sees length 0 here.
            case 75:
                array = this.encodedTable58;
                break;
            case 76:
                array = this.encodedTable60;
                break;
            case 77:
                array = this.encodedTable59;
                break;
            case 78:
                array = this.encodedTable61;
                break;
            case 79:
                array = this.encodedTable62;
                break;
            case 80:
                array = this.encodedTable105;
                break;
            case 81:
                array = this.encodedTable63;
                break;
            case 82:
                array = this.encodedTable89;
                break;
            case 83:
                array = this.encodedTable64;
                break;
            case 84:
                array = this.encodedTable65;
                break;
            case 85:
                array = this.encodedTable66;
                break;
            case 86:
                array = this.encodedTable67;
                break;
            case 87:
                array = this.encodedTable106;
                break;
            case 88:
                array = this.encodedTable107;
                break;
            case 89:
                array = this.encodedTable68;
                break;
            case 90:
                array = this.encodedTable69;
                break;
            case 91:
                array = this.encodedTable70;
                break;
            case 92:
                array = this.encodedTable71;
                break;
            case 93:
                array = this.encodedTable72;
                break;
            case 94:
                array = this.encodedTable73;
                break;
            case 95:
                array = this.encodedTable74;
                break;
            case 96:
                array = this.encodedTable75;
                break;
            case 97:
                array = this.encodedTable76;
                break;
            // Index 98 returns encodedTable108, and indexes 99 to 108 then return encodedTable77
            // to encodedTable86 in order, so the highest index does not reach the highest-numbered
            // table.
            case 98:
                array = this.encodedTable108;
                break;
            case 99:
                array = this.encodedTable77;
                break;
            case 100:
                array = this.encodedTable78;
                break;
            case 101:
                array = this.encodedTable79;
                break;
            case 102:
                array = this.encodedTable80;
                break;
            case 103:
                array = this.encodedTable81;
                break;
            case 104:
                array = this.encodedTable82;
                break;
            case 105:
                array = this.encodedTable83;
                break;
            case 106:
                array = this.encodedTable84;
                break;
            case 107:
                array = this.encodedTable85;
                break;
            case 108:
                array = this.encodedTable86;
                break;
        }
        // Null for an unmatched index; otherwise the shared array itself.
        return array;
    }

    /**
     * Last of the factory overrides; like the others it delegates on every call, here to
     * ArabicCodecTypeB.
     */
    @Override
    protected BaseTextRenderer createQuaternary() {
        return ArabicCodecTypeB.selectMeasurer();
    }
}
