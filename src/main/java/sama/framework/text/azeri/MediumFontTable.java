/*
 * Supplies one shared font table to BaseFont, passing 14 to its constructor. The alphabet string
 * lists 101 Azerbaijani Latin letters, punctuation marks and digits, and widths holds 102
 * ascending values, one more than the number of characters. getInstance() applies mode 0 only when
 * it creates the table, while getInstance(mode) creates it if needed and applies the given mode on
 * every call.
 */
package sama.framework.text.azeri;

import sama.framework.text.ascii.BaseFont;

public class MediumFontTable extends BaseFont {
	protected static compat.ui.graphics.Image image = null;

	public MediumFontTable() {
		super((byte) 14);
		// Java runs super(...) before these field initializers, so the tables reach BaseFont only
		// after its constructor has returned.
		charWidths = widths;
		charset = alphabet;
	}

	private static MediumFontTable instance = null;

	public static MediumFontTable getInstance() {
		if (instance == null) {
			instance = new MediumFontTable();
			instance.onModeChanged(0);
		}

		return instance;
	}

	public static MediumFontTable getInstance(int mode) {
		if (instance == null) {
			instance = new MediumFontTable();
		}

		// Because the instance is shared, the most recent mode passed here applies to every holder
		// of it.
		instance.onModeChanged(mode);

		return instance;
	}

	private int[] widths ={3,18,32,45,59,72,87,100,114,127,139,154,160,169,180,193,204,222,236,250,264,277,292,304,317,325,338,353,368,380,396,410,420,433,444,453,464,474,485,496,505,515,524,536,546,554,560,569,580,587,601,612,623,634,645,656,666,675,684,692,703,714,724,737,747,758,767,777,786,794,812,824,834,851,866,878,886,893,902,915,924,933,942,948,956,964,972,978,985,995,1005,1019,1031,1040,1052,1063,1075,1085,1097,1108,1119,1130};
	private String alphabet = "A" + "Ə" + "B" + "C" + /* Azeri C */ "Ç" + "D" + "E" + "F" + "G" + /* Azeri g */ "ğ" + "H" + /* Azeri h1 */ "ı" + "I" + "J" + "K" + "L" + "M" + "N" + "O" + /* Azeri O */ "Ö" + "P" + "Q" + "R" + "S" + /* Azeri s */ "ş" + "T" + "U" + /* Azeri U */ "Ü" + "V" + "W" + "X" + "Y" + "Z" + "a" + "ə" + "b" + "c" + /* Azeri c */ "ç" + "d" + "e" + "f" + "g" + /* Azeri g */ "ğ" + "h" + /* Azeri h1 */ "ı" + "i" + "j" + "k" + "l" + "m" + "n" + "o" + /* Azeri o */ "ö" + "p" + "q" + "r" + "s" + /* Azeri s */ "ş" + "t" + "u" + /* Azeri u */ "ü" + "v" + "w" + "x" + "y" + "z" + "[" + "]" + "!" + "@" + "#" + "$" + "%" + "&" + "*" + "(" + ")" + "-" + "+" + "\\" + "{" + "}" + "\'" + "\"" + ":" + ";"  + "." + "," + "/" + "?" + "=" + "0" + "1" + "2" + "3" + "4" + "5" + "6" + "7" + "8" + "9";
}
