/*
 * Supplies a fixed table of encoded text entries keyed by integer id, together with the renderer
 * factories that TextSource subclasses override. Each entry is a short[] field, and getArray maps
 * an id to its field through a switch, handing back that field's array itself. The factory
 * overrides choose among SimpleArabicCodec, PlainArabicCodec, ExtendedArabicCodec and ArabicFont.
 * loadTable encodes a raw string through the renderer returned by getPrimary.
 */
package sama.framework.locale;

import sama.framework.text.BaseTextRenderer;

/**
 * Every entry is an instance field with its own initializer, so each new StringTable builds a
 * fresh set of arrays and two instances never share them.
 */
public class StringTable extends TextSource {
    /**
     * Fields are declared out of numeric order (entry1 before entry0, entry33 after entry37, and a
     * second block starting at entry43). Only the switch in getArray ties an id to a field, so a
     * field's position in the source has no effect.
     */
    private short[] entry1 = {157, 140, 134, 49, 134};
    private short[] entry0 = {171, 75, 94, 168, 43};
    /**
     * 0xFFFE is the int 65534, outside the short range of -32768 to 32767, so the explicit cast is
     * required and stores it as -2; every such value in these tables goes through the same cast.
     */
    private short[] entry2 = {71, 156, 68, (short)0xFFFE, 169, 75, 82, 156, 168, 167};
    /**
     * Ends with the run 23, 23, 23, as entries 7, 38, 43, 83 and 87 also do.
     */
    private short[] entry3 = {169, 165, 140, 154, (short)0xFFFE, 23, 23, 23};
    private short[] entry4 = {169, 99, 134, 169, 135, 169, 159};
    private short[] entry5 = {169, 119, 156, 130, 169, 85};
    private short[] entry6 = {71, 122, 168, 99, 134, 56};
    private short[] entry7 = {141, 64, 75, 57, (short)0xFFFE, 169, 75, 164, 130, 67, 168, 71, 60, (short)0xFFFE, 23, 23, 23};
    private short[] entry8 = {137, 130, 65, 151};
    private short[] entry9 = {165, 74, 64, 157, 64, 155};
    private short[] entry10 = {71, 64, 169, 91, 88};
    private short[] entry11 = {59, 76, (short)0xFFFE, 169, 67, 158, (short)0xFFFE, 71, 156, 172, 83, 134, (short)0xFFFE, 15};
    /**
     * Id 12 is the entry number that CommandQueue.reset passes to TextSource.fetchArray.
     */
    private short[] entry12 = {137, 48, 168, 131, 169, 159};
    private short[] entry13 = {131, 149, 64, 101};
    private short[] entry14 = {67, 98, 72};
    private short[] entry15 = {75, 168};
    private short[] entry16 = {91, 168, 131, 97};
    private short[] entry17 = {75, 94, 64};
    private short[] entry18 = {141, 148, 72, (short)0xFFFE, 169, 75, 136, 108};
    private short[] entry19 = {111, 164, 108};
    private short[] entry20 = {141, 132, 93};
    /**
     * Holds the same values as entry33 but is a separate array, so a write through one id's result
     * does not change the other.
     */
    private short[] entry21 = {71, 106, 168, 75, 98, 57};
    private short[] entry22 = {171, 119, 168, 131, 169, 159, (short)0xFFFE, 71, 130, 149, 98, 48, 57};
    private short[] entry23 = {157, 94, 48, 48, 130, (short)0xFFFE, 141, 148, 72, (short)0xFFFE, 169, 75, 136, 108};
    /**
     * entry24 and entry25 agree on the first eight of their twelve values and differ only in the
     * last four.
     */
    private short[] entry24 = {169, 75, 70, 156, 68, (short)0xFFFE, 169, 75, 156, 168, 75, 50};
    private short[] entry25 = {169, 75, 70, 156, 68, (short)0xFFFE, 169, 75, 122, 168, 165, 88};
    private short[] entry27 = {171, 131, 123, 168, 77, (short)0xFFFE, 131, 123, 168, 75, 57};
    private short[] entry28 = {169, 137, 156, 130, (short)0xFFFE, 165, 134, 169, 49, 57, (short)0xFFFE, 169, 75, 66, 116};
    private short[] entry29 = {169, 137, 156, 130, (short)0xFFFE, 67, 58, 168, 49, 57, (short)0xFFFE, 169, 75, 66, 116};
    private short[] entry30 = {169, 111, 168, 91, 57, (short)0xFFFE, 169, 119, 168, 131, 56, (short)0xFFFE, 71, 130, 149, 98, 48, 57};
    private short[] entry31 = {99, 130, 113, (short)0xFFFE, 169, 75, 114, 64, 131};
    /**
     * The seven values after the -2 reappear at the end of entry35 and entry49.
     */
    private short[] entry32 = {169, 75, 114, 64, 131, 56, (short)0xFFFE, 169, 75, 156, 168, 75, 48, 57};
    private short[] entry34 = {141, 132, 93, (short)0xFFFE, 169, 75, 98, 74, 168, 71, 57};
    private short[] entry35 = {169, 75, 98, 74, 168, 71, 57, (short)0xFFFE, 169, 75, 156, 168, 75, 48, 57};
    /**
     * The seven values after the -2 also close entry50.
     */
    private short[] entry36 = {169, 75, 98, 74, 168, 71, 57, (short)0xFFFE, 169, 75, 122, 168, 165, 86, 57};
    private short[] entry37 = {169, 75, 70, 90, 82, 130, 56};
    /**
     * Declared here, after entry37, with the same contents as entry21. Duplicate pairs of this
     * kind also exist for 40 and 52, 54 and 57, and 71 and 76, each as distinct arrays.
     */
    private short[] entry33 = {71, 106, 168, 75, 98, 57};
    private short[] entry38 = {165, 140, 154, (short)0xFFFE, 23, 23, 23};
    private short[] entry39 = {169, 75, 58, 64, 169, 71, 120};
    private short[] entry40 = {171, 49, 86, 168, 93};
    private short[] entry41 = {169, 75, 98, 164, 168, 131, 56, 32};
    private short[] entry42 = {157, 98, 134, 49, 76};
    private short[] entry44 = {161, 136, 120, (short)0xFFFE, 115, 64, 159};
    private short[] entry45 = {157, 134, 65, 49, 130, (short)0xFFFE, 169, 75, 70, 156, 68};
    private short[] entry46 = {99, 130, 113, (short)0xFFFE, 67, 116, (short)0xFFFE, 99, 168, 135, 51};
    private short[] entry53 = {115, 94, 48, 130};
    private short[] entry54 = {71, 156, 64, 123, 108};
    private short[] entry55 = {83, 164, 48, 130};
    private short[] entry56 = {83, 72};
    private short[] entry57 = {71, 156, 64, 123, 108};
    private short[] entry58 = {129, 49, 168, 135};
    private short[] entry61 = {169, 75, 90, 58, 130, 125};
    private short[] entry64 = {49, 168, 135, 135, 169, 119, 158, (short)0xFFFE, 59, 168};
    private short[] entry66 = {169, 75, 130, 149, 168, 43, (short)0xFFFE, 169, 75, 168, 67, 156, 102, 168, 131};
    private short[] entry72 = {169, 49, 68, (short)0xFFFE, 169, 71, 82, 168, 69, (short)0xFFFE, 135, 131, (short)0xFFFE, 165, 130, 67, 168, 71, 60, (short)0xFFFE, 119, 70, 168, (short)0xFFFE, 95, 48, 130, (short)0xFFFE, 91, 98, 168, 77, (short)0xFFFE, 169, 123, 158, 23};
    private short[] entry73 = {149, 58, 158, (short)0xFFFE, 169, 99, 70, 168, 77, (short)0xFFFE, 157, 94, 48, 48, 130, 169, 159, (short)0xFFFE, 75, 106, 90, 168, (short)0xFFFE, 165, 130, 67, 168, 71, 60, (short)0xFFFE, 131, 169, (short)0xFFFE, 71, 148, 134, 135, 169, (short)0xFFFE, 169, 149, 130, 169, (short)0xFFFE, 67, 70, 168, 49, 48, 134, 23};
    private short[] entry74 = {165, 74, 64, 157, 64, 155, (short)0xFFFE, 137, 168, 71, 64, 121, (short)0xFFFE, 169, 123, 158, 23};
    private short[] entry75 = {71, 62, 119, 130, (short)0xFFFE, 169, 75, 86, 164, 74, 57};
    private short[] entry76 = {169, 75, 164, 140, 154};
    private short[] entry77 = {141, 64, 77, (short)0xFFFE, 169, 75, 70, 62, 123, 122, 57};
    private short[] entry78 = {131, 67, 78, 50, (short)0xFFFE, 83, 130, 135, 69};
    private short[] entry79 = {149, 122, 156, 148, 64, (short)0xFFFE, 135, 131, (short)0xFFFE, 91, 58, 130, 123, 158};
    private short[] entry81 = {169, (short)0xFFFE, 167, (short)0xFFFE, 159};
    private short[] entry83 = {171, 67, 118, 168, 43, (short)0xFFFE, 71, 148, 70, 64, 99, 57, (short)0xFFFE, 149, 134, 49, 134, 56, (short)0xFFFE, 23, 23, 23};
    private short[] entry84 = {169, 75, 98, 66, 64, 169, 69, 32};
    private short[] entry85 = {149, 134, 53, 134};
    private short[] entry86 = {71, 164, 74, 96, (short)0xFFFE, 19, 157, 64, 71, 168, 69, 20, 32};
    private short[] entry89 = {157, 66, 102, 48, 70, 168, 159, (short)0xFFFE, 169, 65, 75, 48, 60};
    private short[] entry90 = {141, 168, 75, 158, (short)0xFFFE, 79, 130, 169, 91, 48, 82, 50};
    private short[] entry91 = {79, 130, 169, 91, 48, 84, (short)0xFFFE, 123, 168, 135, 61};
    private short[] entry92 = {129, 165, 168, 69, (short)0xFFFE, 165, 130, 67, 168, 71, 60};
    private short[] entry93 = {91, 168, 131, 123, 54};
    private short[] entry94 = {99, 130, 165, 54};
    private short[] entry95 = {169, 67, 78, 74, 52, 122, 54};
    private short[] entry96 = {119, 130, 83, 158, (short)0xFFFE, 123, 70, 168, 157, 64, 125};
    private short[] entry97 = {123, 90, 168, 131, 121, (short)0xFFFE, 135, 59, 66, 134, 61};
    private short[] entry99 = {91, 98, 168, 77, (short)0xFFFE, 123, 168, 129, 51, (short)0xFFFE, 67, 130, 73, (short)0xFFFE, 169, 91, 128, 169, 131};
    private short[] entry100 = {83, 134, (short)0xFFFE, 131, 59, 78, 48, 130, 51};
    private short[] entry101 = {75, 106, 90, 168, (short)0xFFFE, 157, 168, (short)0xFFFE, 135, 131, 49, 168, 91, 158, (short)0xFFFE, 161, 168, 123, 138, (short)0xFFFE, 169, 129, (short)0xFFFE, 71, 130, 83, 128, (short)0xFFFE, 71, 66, 156, 102, 130, (short)0xFFFE, 165, 70, 168, 67, 48, 134};
    private short[] entry102 = {83, 134, (short)0xFFFE, 91, 98, 168, 77, (short)0xFFFE, 123, 168, 129, 51, 32};
    private short[] entry103 = {119, 70, 168, 131, 61, (short)0xFFFE, 123, 130, 49, 168, 77, 32};
    private short[] entry104 = {165, 168, (short)0xFFFE, 157, 118, 82, 130, (short)0xFFFE, 169, 129, (short)0xFFFE, 137, 130, 49, 134, (short)0xFFFE, 119, 70, 168, 23, (short)0xFFFE, 75, 106, 90, 168, (short)0xFFFE, 87, 164, 76, (short)0xFFFE, 169, 129, (short)0xFFFE, 169, 123, 156, 90, 168, 135, 61, (short)0xFFFE, 169, 129, (short)0xFFFE, 67, 130, 73, (short)0xFFFE, 169, 91, 128, 169, 131, (short)0xFFFE, 131, 169, 59, 66, 70, 168, 51, (short)0xFFFE, 175, 69, (short)0xFFFE, 131, 169, (short)0xFFFE, 165, 168, (short)0xFFFE, 135, 87, 158, (short)0xFFFE, 71, 106, 168, 75, 98, 60, (short)0xFFFE, 91, 130, 71, 168, 49, 48, 134, 23};
    private short[] entry105 = {83, 134, (short)0xFFFE, 65, 169, 131, 135, (short)0xFFFE, 119, 134, 61, (short)0xFFFE, 71, 98, 156, 164, 130, (short)0xFFFE, 67, 70, 50, 165, 168, 119, 134, 23};
    /**
     * Contains the only (short)0xFFFC in the tables, which the cast stores as -4, a value distinct
     * from the -2 entries.
     */
    private short[] entry106 = {123, 74, 168, 73, (short)0xFFFE, 99, 74, 52, 82, 72, 21, (short)0xFFFC, 165, 168, 71, 82, 168, 67, 82, 72, (short)0xFFFE, 169, 75, 168, 123, 156, 90, 168, 135, 56, (short)0xFFFE, 99, 68, (short)0xFFFE, 107, 130, 53, 88, (short)0xFFFE, 169, 75, 98, 110, 64, 53, 57, (short)0xFFFE, 91, 54, (short)0xFFFE, 59, 132, 61, (short)0xFFFE, 169, 75, 70, 64, (short)0xFFFE, 123, 122, 57, (short)0xFFFE, 71, 68, (short)0xFFFE, 169, 75, 140, 114, 64, 77, (short)0xFFFE, 99, 74, 54, (short)0xFFFE, 169, 75, 66, 122, 138, (short)0xFFFE, 65, (short)0xFFFE, 169, 75, 164, 130, 169, 71, 150, (short)0xFFFE, 169, 75, 148, 134, 53, 134, 56, 23};
    private short[] entry107 = {119, 82, 130, 169, (short)0xFFFE, 75, 74, 156, 122, 148, 48, 76};
    private short[] entry108 = {119, 130, 65, 101};

    /**
     * entry43, entry65 and entry87 begin with the same eleven values. entry43 then adds five more
     * values and the 23, 23, 23 run, entry65 adds the same five without the run, and entry87 goes
     * straight to the run.
     */
    private short[] entry43 =       {169, 75, 132, 59, 168, 167, (short)0xFFFE, 171, 75, 50,
                               (short)0xFFFE, 169, 75, 174, 49, 57, 23, 23, 23};
    private short[] entry65 = {169, 75, 132, 59, 168, 167,
                               (short)0xFFFE, 171, 75, 50, (short)0xFFFE,
                               169, 75, 174, 49, 57};
    private short[] entry82 = {119, 130, 143};
    private short[] entry47 = {157, 90, 122, 48, 130};
    private short[] entry48 = {157, 130, 149, 70, 57};
    /**
     * entry49, entry50 and entry59 share the opening 169, 75, 174, 49, 57 and the -2 after it;
     * those five values also close the shared part of entry43 and entry65.
     */
    private short[] entry49 = {169, 75, 174, 49, 57, (short)0xFFFE, 169, 75, 156, 168, 75, 48, 57};
    private short[] entry50 = {169, 75, 174, 49, 57, (short)0xFFFE, 169, 75, 122, 168, 165, 86, 57};
    private short[] entry51 = {87, 130, 169, 43, 56};
    private short[] entry52 = {171, 49, 86, 168, 93};
    private short[] entry59 = {169, 75, 174, 49, 57, (short)0xFFFE, 131, 87, 72};
    private short[] entry60 = {169, 137, 156, 130, (short)0xFFFE, 169, 75, 70, 134, 49, 66, 57};
    private short[] entry62 = {169, 75, 156, 82, 130, 169, 131};
    private short[] entry63 = {165, 130, 49, 88};
    private short[] entry67 = {169, 137, 156, 48, 168, 131, (short)0xFFFE, 169, 75, 148, 128, (short)0xFFFE, 43};
    private short[] entry68 = {169, 75, 156, 90, 122, 48, 130, (short)0xFFFE, 169, 75, 168, 91, 156, 130, 169, 111, 50};
    private short[] entry69 = {169, 75, 86, 130, 175, 69, (short)0xFFFE, 169, 75, 82, 130, 49, 72};
    private short[] entry70 = {169, 75, 156, 90, 122, 48, 130};
    private short[] entry71 = {169, 75, 164, 140, 154};
    private short[] entry80 = {75, 72, (short)0xFFFE, 49, 156, 72, (short)0xFFFE, 169, 75, 98, 152, 64, 131, (short)0xFFFE, 99, 74, 50, (short)0xFFFE, 169, 75, 70, 74, 92, (short)0xFFFE, 169, 75, 114, 64, 157, 50};
    private short[] entry87 = {169, 75, 132, 59, 168, 167, (short)0xFFFE, 171, 75, 50, (short)0xFFFE, 23, 23, 23};
    private short[] entry88 = {169, 75, 114, 140, 48, 90, 57, (short)0xFFFE, 169, 75, 122, 148, 168, 135, 49, 57};
    private short[] entry98 = {169, 137, 156, 48, 168, 131, (short)0xFFFE, 71, 148, 74, 134, (short)0xFFFE, 169, 75, 168, 115, 64, 169, 159, (short)0xFFFE, 32};

    /**
     * loadTable casts the renderer from getPrimary to ShapedTextRenderer. If that renderer is the
     * one made here, switching to a codec of another type would make loadTable throw
     * ClassCastException.
     */
    @Override
    protected BaseTextRenderer createPrimary() { return sama.framework.arabic.variant.SimpleArabicCodec.selectMeasurer(); }
    @Override
    protected BaseTextRenderer createIndexed(int aliasId) { 
        // The indexed primary variant comes from PlainArabicCodec, the same class createSecondary
        // uses, with aliasId passed straight to getInstanceWithVariant.
        return sama.framework.arabic.variant.PlainArabicCodec.getInstanceWithVariant(aliasId);
    }

    @Override
    protected short[] loadTable(String rawEntry) {
        // The cast throws ClassCastException when getPrimary returns a renderer that is not a
        // ShapedTextRenderer; otherwise rawEntry is encoded with encodeStringCentered and the
        // resulting array is returned as is.
        return ((sama.framework.text.ShapedTextRenderer) getPrimary()).encodeStringCentered(rawEntry);
    }

    // Returns the encoded text for the given id, or null for an unknown id.
    @Override
    public short[] getArray(int arrayCode) {
        // Ids run from 0 to 108 with no case 26, so getArray(26) returns null just like
        // getArray(-1) or getArray(109), and adding an entry means declaring a field and adding
        // its case here. The field's own array is returned, not a copy, so a caller that writes
        // into it changes what later lookups for that id return.
        switch (arrayCode) {
            case 0: return entry0;
            case 1: return entry1;
            case 2: return entry2;
            case 3: return entry3;
            case 4: return entry4;
            case 5: return entry5;
            case 6: return entry6;
            case 7: return entry7;
            case 8: return entry8;
            case 9: return entry9;
            case 10: return entry10;
            case 11: return entry11;
            case 12: return entry12;
            case 13: return entry13;
            case 14: return entry14;
            case 15: return entry15;
            case 16: return entry16;
            case 17: return entry17;
            case 18: return entry18;
            case 19: return entry19;
            case 20: return entry20;
            case 21: return entry21;
            case 22: return entry22;
            case 23: return entry23;
            case 24: return entry24;
            case 25: return entry25;
            case 27: return entry27;
            case 28: return entry28;
            case 29: return entry29;
            case 30: return entry30;
            case 31: return entry31;
            case 32: return entry32;
            case 33: return entry33;
            case 34: return entry34;
            case 35: return entry35;
            case 36: return entry36;
            case 37: return entry37;
            case 38: return entry38;
            case 39: return entry39;
            case 40: return entry40;
            case 41: return entry41;
            case 42: return entry42;
            case 43: return entry43;
            case 44: return entry44;
            case 45: return entry45;
            case 46: return entry46;
            case 47: return entry47;
            case 48: return entry48;
            case 49: return entry49;
            case 50: return entry50;
            case 51: return entry51;
            case 52: return entry52;
            case 53: return entry53;
            case 54: return entry54;
            case 55: return entry55;
            case 56: return entry56;
            case 57: return entry57;
            case 58: return entry58;
            case 59: return entry59;
            case 60: return entry60;
            case 61: return entry61;
            case 62: return entry62;
            case 63: return entry63;
            case 64: return entry64;
            case 65: return entry65;
            case 66: return entry66;
            case 67: return entry67;
            case 68: return entry68;
            case 69: return entry69;
            case 70: return entry70;
            case 71: return entry71;
            case 72: return entry72;
            case 73: return entry73;
            case 74: return entry74;
            case 75: return entry75;
            case 76: return entry76;
            case 77: return entry77;
            case 78: return entry78;
            case 79: return entry79;
            case 80: return entry80;
            case 81: return entry81;
            case 82: return entry82;
            case 83: return entry83;
            case 84: return entry84;
            case 85: return entry85;
            case 86: return entry86;
            case 87: return entry87;
            case 88: return entry88;
            case 89: return entry89;
            case 90: return entry90;
            case 91: return entry91;
            case 92: return entry92;
            case 93: return entry93;
            case 94: return entry94;
            case 95: return entry95;
            case 96: return entry96;
            case 97: return entry97;
            case 98: return entry98;
            case 99: return entry99;
            case 100: return entry100;
            case 101: return entry101;
            case 102: return entry102;
            case 103: return entry103;
            case 104: return entry104;
            case 105: return entry105;
            case 106: return entry106;
            case 107: return entry107;
            case 108: return entry108;
        }
        // Every id not matched above ends here, so callers get null rather than an exception.
        return null;
    }

    /**
     * The secondary renderer comes from PlainArabicCodec's selectMeasurer, the class whose
     * getInstanceWithVariant also backs createIndexed.
     */
    @Override
    protected BaseTextRenderer createSecondary() { return sama.framework.arabic.variant.PlainArabicCodec.selectMeasurer(); }
    @Override
    protected BaseTextRenderer createSecondaryIndexed(int aliasId) {
        // Indexed secondary variants come from ExtendedArabicCodec, the class createTertiary uses,
        // so each indexed factory uses the class of the plain factory that follows its own.
        return sama.framework.arabic.variant.ExtendedArabicCodec.getInstanceWithVariant(aliasId);
    }
    /**
     * The tertiary renderer comes from ExtendedArabicCodec's selectMeasurer, the same class used
     * for the secondary indexed variants.
     */
    @Override
    protected BaseTextRenderer createTertiary() { return sama.framework.arabic.variant.ExtendedArabicCodec.selectMeasurer(); }
    /**
     * The quaternary renderer is the only one here taken from ArabicFont rather than a codec
     * class.
     */
    @Override
    protected BaseTextRenderer createQuaternary() { return sama.framework.arabic.variant.ArabicFont.selectMeasurer(); }
}
