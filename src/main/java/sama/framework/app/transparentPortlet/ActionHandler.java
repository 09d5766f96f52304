/*
 * Builds a side panel of fixed width, given in dp and converted to pixels, pinned to the left or
 * right edge of a RelativeLayout parent. It holds a vertical, scrolling list in contentLayout.
 * open and close keep isOpen in step with visibility; an animated close hides the view only when
 * the slide ends, in onAnimationEnd. Clicks on the panel and on its list go to separate listener
 * objects that are given this panel.
 */
package sama.framework.app.transparentPortlet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import sama.framework.misc.CommonUtils;

/**
 * A panel that slides in from one side of the page (1 = left, 2 = right) over the page
 * content, and slides out again; its items are laid out one under the other.
 */
public class ActionHandler extends LinearLayout implements Animation.AnimationListener {
	/**
	 * These side values and the slide duration are static but not final, so a change affects every
	 * panel created or animated afterwards.
	 */
	public static int SIDE_LEFT = 1;
	public static int SIDE_RIGHT = 2;
	public static int slideDuration = 300;

	public boolean isOpen = false;
	public LinearLayout contentLayout;
	private final int panelWidth;
	private final int side;

	public ActionHandler(Context context, int widthDp, int side) {
		this(context, widthDp, side, false);
	}

	public ActionHandler(Context context, int widthDp, int side, boolean startOpen) {
		super(context);
		this.side = side;
		this.panelWidth = CommonUtils.dpToPxSystem(widthDp);
		setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		// Any side other than 2 is pinned to the left.
		params.addRule(side == SIDE_RIGHT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		setLayoutParams(params);
		setClickable(true);
		setOnClickListener(new ActionClickListener(this));

		ScrollView scrollView = new ScrollView(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setOnClickListener(new SecondaryClickListener(this));
		scrollView.addView(contentLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (startOpen) {
			open(false);
		} else {
			// A closed panel starts hidden and takes no layout space.
			setVisibility(View.GONE);
		}
	}

	public void addItem(View item) {
		contentLayout.addView(item);
	}

	public void open(boolean animate) {
		isOpen = true;
		// The panel is made visible before the slide starts, so the opening animation can be seen.
		setVisibility(View.VISIBLE);
		if (animate) {
			slide(offScreenX(), 0);
		}
	}

	public void close(boolean animate) {
		// isOpen is cleared first, so onAnimationEnd finds it false and hides the panel when the
		// slide finishes.
		isOpen = false;
		if (animate) {
			slide(0, offScreenX());
		} else {
			setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (isOpen) {
			close(true);
		} else {
			open(true);
		}
	}

	void handle() {
		toggle();
	}

	private int offScreenX() {
		// With a width of 200 px, a right panel slides between x 200 and 0, and a left panel
		// between -200 and 0.
		return side == SIDE_RIGHT ? panelWidth : -panelWidth;
	}

	private void slide(int fromX, int toX) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setDuration(slideDuration);
		animation.setAnimationListener(this);
		startAnimation(animation);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// After an opening slide isOpen is true, so the panel stays visible.
		if (!isOpen) {
			setVisibility(View.GONE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
