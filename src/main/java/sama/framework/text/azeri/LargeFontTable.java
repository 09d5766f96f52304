/*
 * Supplies one shared font table to BaseFont, passing 20 to its constructor. The alphabet string
 * lists 101 Azerbaijani Latin letters, punctuation marks and digits, and widths holds 102
 * ascending values, one more than the number of characters. getInstance builds the table and calls
 * onModeChanged(0) only on its first call.
 */
package sama.framework.text.azeri;

import sama.framework.text.ascii.BaseFont;

public class LargeFontTable extends BaseFont {
	protected static compat.ui.graphics.Image image = null;
	
	public LargeFontTable() {
		super((byte) 20);
		// Java runs super(...) before these field initializers, so charWidths and charset are set
		// only after BaseFont's constructor has returned.
		charWidths = widths;
		charset = alphabet;
	}
	
	private static LargeFontTable instance = null;

	public static LargeFontTable getInstance() {
		if (instance == null) {
			instance = new LargeFontTable();
			instance.onModeChanged(0);
		}

		return instance;
	}
	
	private int[] widths ={5,23,41,57,74,91,109,125,142,160,173,192,200,211,225,242,256,277,295,313,330,347,365,380,395,406,423,441,460,476,495,513,526,541,554,567,581,593,607,621,631,644,656,670,684,693,701,712,725,734,751,765,779,792,807,821,832,844,855,865,878,892,905,922,934,947,959,971,983,993,1016,1030,1043,1064,1083,1097,1108,1117,1128,1145,1155,1165,1178,1185,1196,1205,1215,1223,1232,1245,1257,1273,1289,1302,1316,1330,1344,1357,1372,1385,1398,1412};
	private String alphabet = "A" + "Ə" + "B" + "C" + /* Azeri C */ "Ç" + "D" + "E" + "F" + "G" + /* Azeri g */ "ğ" + "H" + /* Azeri h1 */ "ı" + "I" + "J" + "K" + "L" + "M" + "N" + "O" + /* Azeri O */ "Ö" + "P" + "Q" + "R" + "S" + /* Azeri s */ "ş" + "T" + "U" + /* Azeri U */ "Ü" + "V" + "W" + "X" + "Y" + "Z" + "a" + "ə" + "b" + "c" + /* Azeri c */ "ç" + "d" + "e" + "f" + "g" + /* Azeri g */ "ğ" + "h" + /* Azeri h1 */ "ı" + "i" + "j" + "k" + "l" + "m" + "n" + "o" + /* Azeri o */ "ö" + "p" + "q" + "r" + "s" + /* Azeri s */ "ş" + "t" + "u" + /* Azeri u */ "ü" + "v" + "w" + "x" + "y" + "z" + "[" + "]" + "!" + "@" + "#" + "$" + "%" + "&" + "*" + "(" + ")" + "-" + "+" + "\\" + "{" + "}" + "\'" + "\"" + ":" + ";"  + "." + "," + "/" + "?" + "=" + "0" + "1" + "2" + "3" + "4" + "5" + "6" + "7" + "8" + "9";

}
