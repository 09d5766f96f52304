package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.node.NodeStyle;
import sama.framework.misc.CommonUtils;

/**
 * Text whose ranges are highlighted by NodeStyles (from width to height, in the caption's
 * colour: the text colour when italic is set, else the background) and that tells which
 * highlight is under the selection or the finger.
 */
public class SelectableTextView extends TextView {
	public static int defaultHighlightColor = 0xFFFFFF00;

	private View.OnTouchListener preOnTouchListener;
	private Vector styles;
	private int touchOffset = -1;

	public SelectableTextView(Context context) {
		super(context);
	}

	public SelectableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPreOnTouchListener(View.OnTouchListener listener) {
		this.preOnTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchOffset = getOffsetForPosition(event.getX(), event.getY());
		}
		if (preOnTouchListener != null) {
			preOnTouchListener.onTouch(this, event);
		}
		return super.dispatchTouchEvent(event);
	}

	public void applyStyles(Vector nodeStyles, SpannableStringBuilder text) {
		this.styles = nodeStyles;
		if (nodeStyles == null) {
			return;
		}
		int length = text.length();
		for (int i = 0; i < nodeStyles.size(); i++) {
			NodeStyle style = (NodeStyle) nodeStyles.elementAt(i);
			int start = style.width;
			int end = Math.min(style.height, length);
			if (!style.visible || start < 0 || start >= end) {
				continue;
			}
			int color = CommonUtils.colorOrDefault(style.caption, defaultHighlightColor);
			Object span = style.italic ? (Object) new ForegroundColorSpan(color) : new BackgroundColorSpan(color);
			text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public NodeStyle getSelectedHighlight() {
		int offset = getSelectionStart() != getSelectionEnd() ? getSelectionStart() : touchOffset;
		if (styles == null || offset < 0) {
			return null;
		}
		for (int i = 0; i < styles.size(); i++) {
			NodeStyle style = (NodeStyle) styles.elementAt(i);
			if (style.visible && offset >= style.width && offset < style.height) {
				return style;
			}
		}
		return null;
	}

	// drops the highlight with the given id from the styles; the text shows it no more once redrawn
	public void select(int id) {
		if (styles == null) {
			return;
		}
		for (int i = styles.size() - 1; i >= 0; i--) {
			if (((NodeStyle) styles.elementAt(i)).startY == id) {
				styles.removeElementAt(i);
			}
		}
	}
}
