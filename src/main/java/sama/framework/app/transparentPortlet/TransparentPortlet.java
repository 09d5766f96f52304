/*
 * Gives every transparent page an optional default layout. In onPostCreate the layout is built
 * only when useDefaultLayout is set, no pageLayout exists yet, and the content area has no
 * children. It is a vertical root with an optional title and a one-pixel rule, then a ScrollView
 * holding pageLayout, where subclasses add their views. The layout goes into the portlet view's
 * container when there is one, otherwise it becomes the activity content. setupControls runs last
 * either way.
 */
package sama.framework.app.transparentPortlet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.Rect2;

/**
 * Base of the transparent pages: a title bar drawn in the title colours above a scrolling
 * content layout, used when the page does not bring a layout of its own.
 */
public class TransparentPortlet extends Portlet {
	/**
	 * These colours are plain RGB with no alpha; createPageLayout ORs in 0xFF000000 to make them
	 * opaque.
	 */
	public static int titleBackColor = 0x1F1F1F;
	/**
	 * Passed through CommonUtils.getIntForApp before it is used as the title's pixel height.
	 */
	public static int titleHeight = 30;
	public static int titleLineColor = 0xE1E1E1;
	public static int titleTextColor = 0xFFFFFF;

	public Typeface defaultTypeface;
	protected boolean useDefaultLayout = true;
	protected LinearLayout pageLayout;
	/**
	 * theme and simpleLayout read ExitDialogs.transparentUtils once, when the page object is
	 * constructed, so a skin set later does not change this page.
	 */
	protected TransparentGraphicalUtils theme = ExitDialogs.transparentUtils;
	protected boolean simpleLayout = ExitDialogs.transparentUtils == null;
	protected boolean touchScroll = true;

	public TransparentPortlet() {
		super();
	}

	public TransparentPortlet(short[] title) {
		super();
		this.titleChars = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		// The hasContent check keeps a page that already filled its content view from getting a
		// second layout stacked on it.
		if (useDefaultLayout && pageLayout == null && !hasContent()) {
			View layout = createPageLayout();
			if (portletView != null) {
				portletView.getContainer().addView(layout);
				refreshView();
			} else {
				setContentView(layout);
			}
		}
		setupControls();
	}

	/** builds the hand-drawn controls of the page in getBounds() */
	protected void setupControls() {
	}

	/** the content area of the page, below the title */
	public Rect2 getBounds() {
		// Without a theme the content area is the whole display, from 0,0 to the display width and
		// height.
		return theme != null ? theme.viewRect : new Rect2(0, 0, getDisplayWidth(), getDisplayHeight());
	}

	private boolean hasContent() {
		// android.R.id.content is the activity's own content frame, used when there is no portlet
		// view.
		ViewGroup content = portletView != null ? portletView.getContainer() : (ViewGroup) findViewById(android.R.id.content);
		return content != null && content.getChildCount() > 0;
	}

	protected View createPageLayout() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (titleChars != null) {
			TextView titleView = new TextView(this);
			titleView.setText(android.TextDecoder.fromChar(titleChars));
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(0xFF000000 | titleTextColor);
			titleView.setBackgroundColor(0xFF000000 | titleBackColor);
			if (defaultTypeface != null) {
				titleView.setTypeface(defaultTypeface);
			}
			root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getIntForApp(titleHeight)));
			View titleLine = new View(this);
			titleLine.setBackgroundColor(0xFF000000 | titleLineColor);
			root.addView(titleLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		ScrollView scrollView = new ScrollView(this);
		pageLayout = new LinearLayout(this);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		// WRAP_CONTENT height lets pageLayout grow taller than the screen, so the ScrollView has
		// something to scroll.
		scrollView.addView(pageLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
		// MATCH_PARENT height makes the ScrollView take all the space left below the title.
		root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return root;
	}
}
