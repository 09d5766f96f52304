/*
 * Turns text holding integers into an int array, reading each run of digits as one number.
 */
package com.ralvivik.mobile.portal.utils.parsing;

import java.util.Vector;

public class StringParser {

	// "30,29,30" (any non-digit separates the numbers) -> {30, 29, 30}; null or empty gives an empty array
	public static int[] parseIntArray(String text) {
		Vector numbers = new Vector();
		if (text != null) {
			int value = 0;
			boolean inNumber = false;
			boolean negative = false;
			for (int i = 0; i <= text.length(); i++) {
				// A comma past the last character closes a number that runs to the end of the
				// text.
				char c = i < text.length() ? text.charAt(i) : ',';
				if (c >= '0' && c <= '9') {
					value = value * 10 + (c - '0');
					inNumber = true;
				} else if (c == '-' && !inNumber) {
					negative = true;
				} else {
					if (inNumber) {
						numbers.addElement(Integer.valueOf(negative ? -value : value));
					}
					value = 0;
					inNumber = false;
					negative = false;
				}
			}
		}
		int[] result = new int[numbers.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) numbers.elementAt(i)).intValue();
		}
		return result;
	}
}
