/*
 * Accepts an edit only if the text it would produce parses as a long no larger than the maximum;
 * unless strict is set, a longer number with a leading zero is refused too.
 */
package exir.pageManager;

import android.text.InputFilter;
import android.text.Spanned;

class MaxValueFilter implements InputFilter {
	private final long maximum;
	public boolean strict;

	MaxValueFilter(long maximum) {
		this.maximum = maximum;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// Clearing the field is always allowed.
		if (result.length() == 0) {
			return null;
		}
		if (!strict && result.length() > 1 && result.charAt(0) == '0') {
			return "";
		}
		try {
			if (Long.parseLong(result) <= maximum) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		// Returning "" drops the typed text; with a maximum of 100, typing 0 after 100 is refused.
		return "";
	}
}
