/*
 * Supplies the Azerbaijani interface labels as glyph arrays: getArray maps a numeric id to one
 * label and encodes it through lookupTable, and ids without a label give null. The factory
 * overrides tell the TextSource base which font table serves each role. Small tables serve the
 * primary, secondary and indexed primary renderers, medium tables the indexed secondary and
 * tertiary ones, and the large table the quaternary one. loadTable encodes text with the secondary
 * renderer.
 */
package sama.framework.locale;

import sama.framework.text.BaseTextRenderer;
import sama.framework.text.azeri.LargeFontTable;
import sama.framework.text.azeri.MediumFontTable;
import sama.framework.text.azeri.SmallFontTable;

public class LocalizedStrings extends TextSource {

	public LocalizedStrings() {
		// Set during construction; every label is a field initialiser in this class, so nothing
		// else is loaded here.
		ready = true;
	}

	/**
	 * Labels are reached by id in getArray, not by field order, and the same text may back more
	 * than one id, as with search (3) and findLabel (38).
	 */
	private String selectLabel = "Seçmək";
	private String cancelLabel = "Ləğv";
	private String bookContent = "Kitabın mündəricatı";
	private String search = "Axtarış";
	private String settings = "Tənzimləmə";
	private String joinLabel = "Üzv olmaq";
	private String help = "Kömək";
	private String aboutLabel = "barəsində";
	private String leaveLabel = "Xaric olmaq";
	private String bluetoothLabel = "Blutus";
	private String confirm = "Təsdiq";
	private String confirmPrompt = "Buna əminsinizmi?";
	private String menuLabel = "Menular";
	private String back = "Qayıdış";
	private String yes = "Bəli";
	private String no = "Xeyr";
	private String empty = "Boş";
	private String send = "Göndər";
	private String fontSize = "Şriftin ölçüsü";
	private String saveToMemory = "Hafizəyə yaz";
	private String delete = "Sil";
	private String show = "Nümayiş";
	private String signs = "Əlamətlər";
	private String changeFont = "Şrifti dəyişmək";
	private String nextText = "Sonrakı mətn";
	private String previousText = "Əvvəlki mətn";
	private String sendMessage = "Mesaj  göndərmək";
	private String selectTextStart = "Mətnin əvvəlini seç";
	private String selectTextEnd = "Mətnin axırını seç";
	private String createSign = "Əlamət icad edilməsi";
	private String deleteSign = "Əlamətin  silinməsi";
	private String showPictures = "Təsvirlərin nümayişi";
	private String nextPicture = "Növbəti təsvir";
	private String nextSign = "Sonrakı əlamət";
	private String previousSign = "Əvvəlki əlamət";
	private String records = "Qeydlər";
	private String observe = "Müşahidə";
	private String findLabel = "Axtarış";
	private String footnoteMargin = "Vərəqaltı haşiyə";
	private String stop = "Dayan";
	private String word = "Kəlmə";
	private String emptyString = "";
	private String abcText = "ABC";

	@Override
	protected BaseTextRenderer createPrimary() {
		return SmallFontTable.getInstance();
	}

	@Override
	protected BaseTextRenderer createIndexed(int index) {
		return SmallFontTable.getInstance(index);
	}

	/**
	 * Calls createSecondary() on each use, so encoding goes through SmallFontTable.getInstance().
	 */
	@Override
	protected short[] loadTable(String text) {
		return createSecondary().encodeString(text);
	}

	@Override
	protected BaseTextRenderer createSecondary() {
		return SmallFontTable.getInstance();
	}

	@Override
	protected BaseTextRenderer createSecondaryIndexed(int index) {
		// The indexed secondary renderer comes from the medium table, while the plain secondary
		// one stays small.
		return MediumFontTable.getInstance(index);
	}

	@Override
	protected BaseTextRenderer createTertiary() {
		return MediumFontTable.getInstance();
	}

	/**
	 * Ids are not contiguous: 26 and 43 to 80 have no label, and 81 gives the ABC label. Ids 33
	 * and 34 map to observe and deleteSign, which is not the order of the fields.
	 */
	@Override
	public short[] getArray(int id) {
		short[] array;
		switch (id) {
		case 0:
			array = lookupTable(cancelLabel);
			break;
		case 1:
			array = lookupTable(selectLabel);
			break;
		case 2:
			array = lookupTable(bookContent);
			break;
		case 3:
			array = lookupTable(search);
			break;
		case 4:
			array = lookupTable(settings);
			break;
		case 5:
			array = lookupTable(joinLabel);
			break;
		case 6:
			array = lookupTable(help);
			break;
		case 7:
			array = lookupTable(aboutLabel);
			break;
		case 8:
			array = lookupTable(leaveLabel);
			break;
		case 9:
			array = lookupTable(bluetoothLabel);
			break;
		case 10:
			array = lookupTable(confirm);
			break;
		case 11:
			array = lookupTable(confirmPrompt);
			break;
		case 12:
			array = lookupTable(menuLabel);
			break;
		case 13:
			array = lookupTable(back);
			break;
		case 14:
			array = lookupTable(yes);
			break;
		case 15:
			array = lookupTable(no);
			break;
		case 16:
			array = lookupTable(empty);
			break;
		case 17:
			array = lookupTable(send);
			break;
		case 18:
			array = lookupTable(fontSize);
			break;
		case 19:
			array = lookupTable(saveToMemory);
			break;
		case 20:
			array = lookupTable(delete);
			break;
		case 21:
			array = lookupTable(show);
			break;
		case 22:
			array = lookupTable(signs);
			break;
		case 23:
			array = lookupTable(changeFont);
			break;
		case 24:
			array = lookupTable(nextText);
			break;
		case 25:
			array = lookupTable(previousText);
			break;
		// Id 26 has no case and falls through to the default.
		case 27:
			array = lookupTable(sendMessage);
			break;
		case 28:
			array = lookupTable(selectTextStart);
			break;
		case 29:
			array = lookupTable(selectTextEnd);
			break;
		case 30:
			array = lookupTable(createSign);
			break;
		case 31:
			array = lookupTable(showPictures);
			break;
		case 32:
			array = lookupTable(nextPicture);
			break;
		case 33:
			array = lookupTable(observe);
			break;
		case 34:
			array = lookupTable(deleteSign);
			break;
		case 35:
			array = lookupTable(nextSign);
			break;
		case 36:
			array = lookupTable(previousSign);
			break;
		case 37:
			array = lookupTable(records);
			break;
		case 38:
			array = lookupTable(findLabel);
			break;
		case 39:
			array = lookupTable(footnoteMargin);
			break;
		case 40:
			array = lookupTable(stop);
			break;
		case 41:
			array = lookupTable(word);
			break;
		case 42:
			array = lookupTable(emptyString);
			break;
		// The only id above 42 that has a label.
		case 81:
			array = lookupTable(abcText);
			break;
		// Any unlisted id returns null, so callers must handle null.
		default:
			array = null;
			break;
		}
		return array;
	}

	@Override
	protected BaseTextRenderer createQuaternary() {
		return LargeFontTable.getInstance();
	}

}
