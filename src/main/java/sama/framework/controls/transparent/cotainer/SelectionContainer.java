/*
 * Stacks TextView children vertically and treats their texts as one run of characters, so a
 * selection is a single start and end offset. onLongPressStart, extendSelection and finishDrag are
 * the steps of a drag, with rangeMin as the fixed end and selectionStart and selectionEnd as the
 * ordered range. showHighlight paints that range onto each text as SelectionSpan backgrounds, and
 * getSelectedText cuts the same range out. Children that are not TextViews are skipped when
 * offsets are counted.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import sama.framework.misc.Point;

/**
 * A column of texts in which the user selects a range by a long press and a drag; the
 * range runs across the texts, counted as one text. Only one container holds a selection.
 */
public class SelectionContainer extends LinearLayout {
	public static int selectionColor = 0x8033B5E5;
	/**
	 * Set in onLongPressStart to the container the user is selecting in.
	 */
	public static SelectionContainer activeContainer;

	public boolean externalTouch = false;
	public boolean pressed = false;
	public boolean longPressed = false;
	public View.OnTouchListener externalTouchListener;
	public View.OnTouchListener dragTouchListener;
	public View.OnLongClickListener externalLongClickListener;
	public Point touchPoint;
	/**
	 * rangeMin is the drag's anchor; rangeMax follows the finger.
	 */
	public int rangeMin, rangeMax;
	public int selectionStart, selectionEnd;

	public SelectionContainer(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setOnTouchListener(new SelectionTouchListener2(this));
		setOnLongClickListener(new SelectionLongClickListener(this));
		setLongClickable(true);
	}

	// offset, in all the texts of the container, of the character at the point
	public int indexAt(int x, int y) {
		int offset = 0;
		int count = getChildCount();
		TextView last = null;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (!(child instanceof TextView)) {
				continue;
			}
			TextView text = (TextView) child;
			// A y above a text's bottom edge selects that text; the last child also catches any y
			// below all texts. For example, with texts of 10 and 5 characters and y inside the
			// second, the result is 10 plus the offset within the second text.
			if (y < text.getBottom() || i == count - 1) {
				return offset + text.getOffsetForPosition(x - text.getLeft(), y - text.getTop());
			}
			offset += text.getText().length();
			last = text;
		}
		// Reached only when no TextView matched, for example when the last child is not a
		// TextView; the result is then the total text length.
		return last == null ? 0 : offset;
	}

	public Selectable findItemAt(int x, int y) {
		Rect bounds = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Selectable && child.getVisibility() == View.VISIBLE) {
				child.getHitRect(bounds);
				if (bounds.contains(x, y)) {
					return (Selectable) child;
				}
			}
		}
		return null;
	}

	public void extendSelection(int x, int y) {
		int index = indexAt(x, y);
		rangeMax = index;
		// The anchor stays fixed and the range is ordered: with rangeMin 12, dragging to index 4
		// gives start 4 and end 12.
		selectionStart = Math.min(rangeMin, index);
		selectionEnd = Math.max(rangeMin, index);
		showHighlight();
	}

	public void finishDrag() {
		// An empty selection keeps the old range. Otherwise the anchor moves to the range's lower
		// end, so the next drag extends from there.
		if (selectionStart != selectionEnd) {
			rangeMin = selectionStart;
			rangeMax = selectionEnd;
		}
	}

	public void onLongPressStart() {
		ViewParent parent = getParent();
		if (parent != null) {
			// Stops a parent such as a ScrollView from taking over the drag as a scroll while the
			// user selects.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		activeContainer = this;
	}

	public Object getSelectedHighlight() {
		return selectionStart == selectionEnd ? null : getSelectedText();
	}

	public String getSelectedText() {
		StringBuffer selected = new StringBuffer();
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof TextView)) {
				continue;
			}
			CharSequence text = ((TextView) child).getText();
			// The range is shifted into this text's local offsets and clamped: with selection 8 to
			// 13 and texts of 10 and 5 characters, the first gives 8 to 10, the second 0 to 3.
			int start = Math.max(selectionStart - offset, 0);
			int end = Math.min(selectionEnd - offset, text.length());
			if (start < end) {
				selected.append(text.subSequence(start, end));
			}
			offset += text.length();
		}
		return selected.toString();
	}

	public void clearHighlight() {
		// Zeroing start and end leaves an empty range, so showHighlight only removes the old
		// spans.
		selectionStart = selectionEnd = 0;
		rangeMin = rangeMax = 0;
		showHighlight();
	}

	private void showHighlight() {
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof TextView)) {
				continue;
			}
			TextView textView = (TextView) child;
			Spannable text = new SpannableString(textView.getText());
			// getSpans with SelectionSpan.class returns only this container's spans, so other
			// background colours in the text survive.
			BackgroundColorSpan[] old = text.getSpans(0, text.length(), SelectionSpan.class);
			for (int j = 0; j < old.length; j++) {
				text.removeSpan(old[j]);
			}
			int start = Math.max(selectionStart - offset, 0);
			int end = Math.min(selectionEnd - offset, text.length());
			if (start < end) {
				text.setSpan(new SelectionSpan(selectionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(text);
			// The offset moves by this text's length so the next child's slice lines up with the
			// shared offsets.
			offset += text.length();
		}
	}

	/**
	 * A separate subclass marks the spans this container owns, so they can be found and removed
	 * apart from other BackgroundColorSpans.
	 */
	static class SelectionSpan extends BackgroundColorSpan {
		SelectionSpan(int color) {
			super(color);
		}
	}
}
