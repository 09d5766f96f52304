/*
 * Supplies the English user-interface strings and the font renderers used to draw them, as a
 * concrete TextSource. Each label is held as a plain Java string in a private field, and getArray
 * maps a numeric string id to one of those fields, handing it to the inherited lookupTable to get
 * a short[] encoding. The create* methods choose which ASCII font singleton backs each renderer
 * slot the base class asks for, at sizes 12, 14 and 20. loadTable uses the secondary renderer to
 * encode a language id, so it relies on createSecondary returning a usable renderer. No state is
 * shared beyond these fields and the inherited ready flag, which the constructor sets.
 */
package sama.framework.locale;

import sama.framework.text.BaseTextRenderer;
import sama.framework.text.ascii.AsciiFont12;
import sama.framework.text.ascii.AsciiFont14;
import sama.framework.text.ascii.AsciiFont20;

/**
 * English string resources.
 */
public class StringResources extends TextSource {
    /**
     * Labels are stored as raw strings rather than pre-encoded arrays; conversion to short[]
     * happens only when getArray passes them to lookupTable. Field order does not follow id order:
     * for example removeBookmark is declared before viewPics but is returned for id 34, after
     * viewPics at 31. Changing a string's text here never changes its id.
     */
    private String selectLabel = "Select";
    private String cancelLabel = "Cancel";
    private String bookIndex = "Book Index";
    private String searchDots = "Search...";
    private String settings = "Settings";
    private String member = "Member";
    private String help = "Help";
    private String aboutDots = "About...";
    private String exit = "Exit";
    private String bluetooth = "Bluetooth";
    private String ok = "Ok";
    private String confirmQuestion = "Are you sure?";
    private String options = "Options";
    private String back = "Back";
    private String yes = "Yes";
    private String no = "No";
    private String empty = "Empty";
    private String send = "Send";
    private String fontSize = "Font size";
    private String save = "Save";
    private String remove = "Remove";
    private String show = "Show";
    private String bookmarks = "Bookmarks";
    private String changeFont = "Change Font";
    private String nextContent = "Next Content";
    private String prevContent = "Prev Content";
    private String sendSms = "Send SMS";
    private String startSelecting = "Start Selecting";
    private String endSelecting = "End Selecting";
    private String addBookmark = "Add Bookmark";
    private String removeBookmark = "Remove Bookmark";
    private String viewPics = "View Pics";
    private String nextPic = "Next Pic";
    private String nextBookmark = "Next Bookmark";
    private String prevBookmark = "Prev Bookmark";
    private String note = "Note";
    private String view = "View";
    private String search = "Search";
    private String footnote = "Footnote";
    private String stop = "Stop";
    private String phrase = "Phrase:";
    private String edit = "Edit";
    private String abc = "ABC";
    private String pleaseWait = "Please wait...";
    private String selectGraphicMode = "Select Graphic Mode";
    private String graphical = "Graphical";
    private String simple = "Simple";
    private String applicationLanguage = "Application Language";
    private String persian = "Persian";
    private String arabic = "Arabic";
    private String english = "English";
    private String companyName = "Northwind Studio";
    private String aboutAuthor = "About Autor";
    private String softwareActivation = "Software Activation";
    private String trackingCode = "Tracking Code";
    private String waitUntilMessage = "Please wait until the message reaches.";
    private String activationCode = "Activation Code";
    private String serialNumber = "Serial Number";
    private String registerThanks = "Thanks for register your software.";
    private String invalidCode = "Code is not valid.";
    /**
     * The guillemets around Member are non-ASCII characters, so the text of this field holds more
     * than plain ASCII even though every renderer chosen below is an Ascii font.
     */
    private String interestedNote = "If you are interested in other software from this Institute or new versions of software, you can choose «Member» from the menu.";
    private String joinThanks = "Thanks for join us";
    private String start = "Start";
    private String gotoVerseDots = "Goto verse...";
    private String gotoVerse = "Goto verse";
    private String tafsir = "Tafsir";
    private String showTafsir = "Show tafsir";
    private String showTranslate = "Show translate";
    private String nextVerse = "Next verse";
    private String prevVerse = "Prev verse";
    private String playVerse = "Play verse";
    private String stopPlayVerse = "Stop play verse";
    private String verseNumber = "Verse number";
    private String selectCity = "Select city";
    private String repeatCount = "Repeat count";
    private String volume = "Volume";
    private String selectJuz = "Select juz";
    private String defaultTafsir = "Default tafsir";
    private String quran = "Quran";
    /**
     * Holds the same text as the tafsir field but is returned for id 70, while tafsir is returned
     * for id 82. Editing one leaves the other unchanged.
     */
    private String tafsirMenu = "Tafsir";
    /**
     * Same text as the search field, but search is returned for id 38 and this one for id 71.
     */
    private String searchMenu = "Search";
    private String soundFileMissing = "Can not find sound file";
    private String gotoDots = "Goto...";
    private String playSound = "Play sound";
    private String rotate = "Rotate";
    private String cancelRotate = "Cancel rotate";
    private String notes = "Notes";
    private String small = "Small";
    private String medium = "Medium";
    private String large = "Large";
    private String low = "Low";
    /**
     * Same text as medium; medium answers id 54 and this field answers id 57, which sits between
     * low (56) and high (58).
     */
    private String mediumLevel = "Medium";
    private String high = "High";
    private String index = "Index";
    private String featureUnsupported = "This feature is not supported";
    private String resetApplication = "Please reset application";
    private String bluetoothOff = "Bluetooth is off";
    private String qiblahLocator = "Qiblah Locator";
    private String searchTitle = "Search title";
    private String about = "About";
    private String highlight = "Highlight";
    private String searchInIndex = "Search in index";
    private String createCategory = "Create new Category";
    private String title = "Title";
    private String newItem = "New";
    private String price = "Price";
    private String selectFilePath = "Select File Path";

    /**
     * All strings are field initializers, so nothing needs loading after construction and the
     * inherited ready flag is set straight away.
     */
    public StringResources() {
        ready = true;
    }

    // FONT RENDERERS
    @Override
    protected BaseTextRenderer createPrimary() {
        // The primary renderer is the shared 12-point ASCII font instance, the same one
        // createSecondary returns.
        return AsciiFont12.getInstance();
    }

    @Override
    protected BaseTextRenderer createIndexed(int font) {
        // The font argument is passed unchanged to the 12-point font's getInstanceAt, so the valid
        // range of font is whatever that method accepts.
        return AsciiFont12.getInstanceAt(font);
    }

    @Override
    protected short[] loadTable(String languageId) {
        // The renderer comes from createSecondary, so the encoding here depends on which font that
        // method returns; with the current code it is the 12-point ASCII instance.
        BaseTextRenderer ren = createSecondary();
        // The language id string itself is encoded and returned as the table; for example a
        // two-character id yields whatever short[] encodeString produces for those two characters.
        return ren.encodeString(languageId);
    }

    @Override
    protected BaseTextRenderer createSecondary() {
        return AsciiFont12.getInstance();
    }

    @Override
    protected BaseTextRenderer createSecondaryIndexed(int font) {
        // Unlike createIndexed, which stays on the 12-point font, the indexed secondary renderer
        // is taken from the 14-point font.
        return AsciiFont14.getInstanceAt(font);
    }

    @Override
    protected BaseTextRenderer createTertiary() {
        // The tertiary slot is backed by the 14-point font's default instance.
        return AsciiFont14.getInstance();
    }

    @Override
    protected BaseTextRenderer createQuaternary() {
        // The quaternary slot uses the largest size, the 20-point font.
        return AsciiFont20.getInstance();
    }

    /**
     * Returns the encoded text for the given string id, or null if the id is unknown.
     *
     * @param id The string id
     */
    @Override
    public short[] getArray(int id) {
        // Ids 0 through 108 are handled except 26 and 88, which have no case and fall to the
        // default. Trace: getArray(11) matches case 11 and returns lookupTable("Are you sure?"),
        // while getArray(26) matches nothing and returns null. Case labels are not in strict
        // numeric order (1 before 0, 34 between 30 and 31), but a switch matches by value, so the
        // order of cases does not affect the result.
        switch (id) {
            // Id 1 is the select label and id 0 the cancel label.
            case 1:
                return lookupTable(selectLabel);
            case 0:
                return lookupTable(cancelLabel);
            case 2:
                return lookupTable(bookIndex);
            case 3:
                return lookupTable(searchDots);
            case 4:
                return lookupTable(settings);
            case 5:
                return lookupTable(member);
            case 6:
                return lookupTable(help);
            case 7:
                return lookupTable(aboutDots);
            case 8:
                return lookupTable(exit);
            case 9:
                return lookupTable(bluetooth);
            case 10:
                return lookupTable(ok);
            case 11:
                return lookupTable(confirmQuestion);
            case 12:
                return lookupTable(options);
            case 13:
                return lookupTable(back);
            case 14:
                return lookupTable(yes);
            case 15:
                return lookupTable(no);
            case 16:
                return lookupTable(empty);
            case 17:
                return lookupTable(send);
            case 18:
                return lookupTable(fontSize);
            case 19:
                return lookupTable(save);
            case 20:
                return lookupTable(remove);
            case 21:
                return lookupTable(show);
            case 22:
                return lookupTable(bookmarks);
            case 23:
                return lookupTable(changeFont);
            case 24:
                return lookupTable(nextContent);
            case 25:
                return lookupTable(prevContent);
            case 27:
                return lookupTable(sendSms);
            case 28:
                return lookupTable(startSelecting);
            case 29:
                return lookupTable(endSelecting);
            case 30:
                return lookupTable(addBookmark);
            // removeBookmark is placed here next to addBookmark, but it still answers only id 34.
            case 34:
                return lookupTable(removeBookmark);
            case 31:
                return lookupTable(viewPics);
            case 32:
                return lookupTable(nextPic);
            // Id 33 returns the view label, not a bookmark label, even though it sits among the
            // bookmark and picture ids.
            case 33:
                return lookupTable(view);
            case 35:
                return lookupTable(nextBookmark);
            case 36:
                return lookupTable(prevBookmark);
            case 37:
                return lookupTable(note);
            case 38:
                return lookupTable(search);
            case 39:
                return lookupTable(footnote);
            case 40:
                return lookupTable(stop);
            case 41:
                return lookupTable(phrase);
            case 42:
                return lookupTable(edit);
            case 43:
                return lookupTable(gotoVerseDots);
            case 44:
                return lookupTable(playSound);
            case 45:
                return lookupTable(rotate);
            case 46:
                return lookupTable(cancelRotate);
            case 47:
                return lookupTable(showTafsir);
            case 48:
                return lookupTable(showTranslate);
            case 49:
                return lookupTable(nextVerse);
            case 50:
                return lookupTable(prevVerse);
            case 51:
                return lookupTable(playVerse);
            case 52:
                return lookupTable(stopPlayVerse);
            case 53:
                return lookupTable(small);
            case 54:
                return lookupTable(medium);
            case 55:
                return lookupTable(large);
            case 56:
                return lookupTable(low);
            case 57:
                return lookupTable(mediumLevel);
            case 58:
                return lookupTable(high);
            case 59:
                return lookupTable(verseNumber);
            case 60:
                return lookupTable(selectCity);
            case 61:
                return lookupTable(index);
            case 62:
                return lookupTable(repeatCount);
            case 63:
                return lookupTable(volume);
            case 64:
                return lookupTable(notes);
            case 65:
                return lookupTable(gotoVerse);
            case 66:
                return lookupTable(pleaseWait);
            case 67:
                return lookupTable(selectJuz);
            case 68:
                return lookupTable(defaultTafsir);
            case 69:
                return lookupTable(quran);
            case 70:
                return lookupTable(tafsirMenu);
            case 71:
                return lookupTable(searchMenu);
            case 72:
                return lookupTable(featureUnsupported);
            case 73:
                return lookupTable(resetApplication);
            case 74:
                return lookupTable(bluetoothOff);
            case 75:
                return lookupTable(qiblahLocator);
            case 76:
                return lookupTable(searchTitle);
            case 77:
                return lookupTable(about);
            case 78:
                return lookupTable(highlight);
            case 79:
                return lookupTable(searchInIndex);
            case 80:
                return lookupTable(soundFileMissing);
            case 81:
                return lookupTable(abc);
            case 82:
                return lookupTable(tafsir);
            case 83:
                return lookupTable(createCategory);
            case 84:
                return lookupTable(title);
            case 85:
                return lookupTable(newItem);
            case 86:
                return lookupTable(price);
            // Id 87 is the last of a contiguous run from 27; the next case is 89, so 88 returns
            // null.
            case 87:
                return lookupTable(gotoDots);
            case 89:
                return lookupTable(selectGraphicMode);
            case 90:
                return lookupTable(graphical);
            case 91:
                return lookupTable(simple);
            case 92:
                return lookupTable(applicationLanguage);
            case 93:
                return lookupTable(persian);
            case 94:
                return lookupTable(arabic);
            case 95:
                return lookupTable(english);
            // Ids 93 to 95 return language names and 96 returns the company name string; any
            // caller that lists languages by id relies on this exact numbering.
            case 96:
                return lookupTable(companyName);
            case 97:
                return lookupTable(aboutAuthor);
            case 98:
                return lookupTable(selectFilePath);
            case 99:
                return lookupTable(softwareActivation);
            case 100:
                return lookupTable(trackingCode);
            case 101:
                return lookupTable(waitUntilMessage);
            case 102:
                return lookupTable(activationCode);
            case 103:
                return lookupTable(serialNumber);
            case 104:
                return lookupTable(registerThanks);
            case 105:
                return lookupTable(invalidCode);
            case 106:
                return lookupTable(interestedNote);
            case 107:
                return lookupTable(joinThanks);
            case 108:
                return lookupTable(start);
            // Any id outside the handled set, including negative ids, 26, 88 and anything above
            // 108, returns null instead of throwing, so callers must check for null before using
            // the array.
            default:
                return null;
        }
    }
}
