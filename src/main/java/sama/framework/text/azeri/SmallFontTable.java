/*
 * Supplies one shared font table to BaseFont, passing 12 to its constructor. The alphabet string
 * lists 101 Azerbaijani Latin letters, punctuation marks and digits, and widths holds 102
 * ascending values, one more than the number of characters. getInstance() applies mode 0 only when
 * it creates the table, while getInstance(mode) creates it if needed and applies the given mode on
 * every call.
 */
package sama.framework.text.azeri;

import sama.framework.text.ascii.BaseFont;

public class SmallFontTable extends BaseFont {
	protected static compat.ui.graphics.Image image = null;

	public SmallFontTable() {
		super((byte) 12);
		// Java runs super(...) before these field initializers, so the tables reach BaseFont only
		// after its constructor has returned.
		charWidths = widths;
		charset = alphabet;
	}

	private static SmallFontTable instance = null;

	public static SmallFontTable getInstance() {
		if (instance == null) {
			instance = new SmallFontTable();
			instance.onModeChanged(0);
		}

		return instance;
	}

	public static SmallFontTable getInstance(int mode) {
		if (instance == null) {
			instance = new SmallFontTable();
		}

		// Because the instance is shared, the most recent mode passed here applies to every holder
		// of it.
		instance.onModeChanged(mode);

		return instance;
	}

	private int[] widths ={3,14,25,36,47,58,69,79,91,101,110,123,128,135,144,154,163,177,188,200,212,222,234,243,253,260,271,282,294,304,317,328,337,346,355,363,372,380,388,397,403,412,420,428,437,443,448,455,464,470,481,489,498,507,516,525,533,540,547,553,562,571,579,590,598,606,613,621,629,635,649,659,667,680,693,702,710,716,722,732,738,747,753,758,765,771,777,783,788,796,804,814,824,832,841,850,859,868,878,886,895,903};
	private String alphabet = "A" + "Ə" + "B" + "C" + /* Azeri C */ "Ç" + "D" + "E" + "F" + "G" + /* Azeri g */ "ğ" + "H" + /* Azeri h1 */ "ı" + "I" + "J" + "K" + "L" + "M" + "N" + "O" + /* Azeri O */ "Ö" + "P" + "Q" + "R" + "S" + /* Azeri s */ "ş" + "T" + "U" + /* Azeri U */ "Ü" + "V" + "W" + "X" + "Y" + "Z" + "a" + "ə" + "b" + "c" + /* Azeri c */ "ç" + "d" + "e" + "f" + "g" + /* Azeri g */ "ğ" + "h" + /* Azeri h1 */ "ı" + "i" + "j" + "k" + "l" + "m" + "n" + "o" + /* Azeri o */ "ö" + "p" + "q" + "r" + "s" + /* Azeri s */ "ş" + "t" + "u" + /* Azeri u */ "ü" + "v" + "w" + "x" + "y" + "z" + "[" + "]" + "!" + "@" + "#" + "$" + "%" + "&" + "*" + "(" + ")" + "-" + "+" + "\\" + "{" + "}" + "\'" + "\"" + ":" + ";"  + "." + "," + "/" + "?" + "=" + "0" + "1" + "2" + "3" + "4" + "5" + "6" + "7" + "8" + "9";
}
