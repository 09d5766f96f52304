/*
 * Builds result rows from a Vector of NodeInfo, each row a RelativeLayout with a title text view
 * above a detail text view. The constructor fixes colours, sizes, listeners and highlight
 * settings, and getView reads them for every row. A highlight range is painted as a background
 * span on the title or detail of one chosen row. When rows are selectable, each text view gets a
 * SelectionTouchListener that writes the current selection and the active view back into this
 * adapter's fields. Callers read these through isSelectionChanged, getHighlight and selectAt.
 */
package sama.framework.controls.transparent.cotainer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.node.NodeInfo;
import sama.framework.controls.node.NodeStyle;
import sama.framework.misc.CommonUtils;

public class ResultListAdapter extends ArrayAdapter {
	private final Portlet portlet;
	/**
	 * Package-visible so that SelectionTouchListener can forward each touch after recording the
	 * selection.
	 */
	final View.OnTouchListener touchListener;
	private final View.OnLongClickListener longClickListener;
	public boolean selectable;
	private final Bitmap bitmap;
	private final View.OnClickListener clickListener;
	public int highlightColor;
	public int highlightLength;
	public int highlightStart;
	private final Vector items;
	private final int textColor;
	public int titleHighlightPos;
	public int detailHighlightPos;
	/**
	 * Defaults only, because the constructor always replaces both sizes.
	 */
	public int titleSize = 25, detailSize = 18;
	private Typeface typeface;
	public int selectedIndex;
	public int selectedColor;
	public boolean showTitle = true;
	public boolean showDetail = true;

	/**
	 * Selection bounds from the last touch on a title or detail view, where equal start and end
	 * mean nothing is selected. SelectionTouchListener resets all of them to 0 when a touch ends
	 * with no selection.
	 */
	public int detailSelEnd = 0;
	public int detailSelStart = 0;
	public String titleSelText = "";
	public String detailSelText = "";
	public int titleSelStart = 0;
	public int titleSelEnd = 0;
	private final View.OnTouchListener preTouchListener;
	/**
	 * Set on ACTION_DOWN by SelectionTouchListener, so selectAt acts on the last touched view and
	 * does nothing before any touch.
	 */
	protected SelectableTextView activeView;
	protected NodeStyle highlight;
	
	public NodeInfo getInfoAt(int position) {
		return (NodeInfo) items.elementAt(position);
	}

	/**
	 * True when either view holds a non-empty range, for example detail 4 to 9.
	 */
	public boolean isSelectionChanged() {
		return detailSelStart != detailSelEnd || titleSelStart != titleSelEnd;
	}
	
	public NodeStyle getHighlight() {
		return highlight;
	}
	
	public void selectAt(int index) {
		if (activeView != null) {
			activeView.select(index);
		}
	}

	public boolean hasHighlight() {
		return highlight != null;
	}

	/**
	 * The selectColor argument becomes highlightColor for the span, while selectedColor, the row
	 * background, is left for callers to set. selectedIndex starts at -1, so no row gets that
	 * background until a caller sets an index.
	 */
	public ResultListAdapter(Portlet portlet, Vector items, int textColor,
			Typeface typeface, int start, int length, int TItleSelPos,
			int DetailSelPos, int selectColor, int titleSize, int detailSize, boolean selectable, 
			View.OnTouchListener touchListener, View.OnLongClickListener longClickListener, Bitmap image, View.OnClickListener clickListener, View.OnTouchListener preTouchListener) {
		// No array is given to the superclass, because getCount and getItem are overridden to read
		// the Vector.
		super(portlet, com.dalvilia.ResourceIds.itemslayout);
		this.selectable = selectable;
		this.typeface = typeface;
		this.titleSize = titleSize;
		this.detailSize = detailSize;
		this.portlet = portlet;
		this.items = items;
		this.textColor = textColor;
		this.highlightStart = start;
		this.highlightLength = length;
		this.titleHighlightPos = TItleSelPos;
		this.detailHighlightPos = DetailSelPos;
		this.highlightColor = selectColor;
		this.touchListener = touchListener;
		this.longClickListener = longClickListener;
		this.bitmap = image;
		this.clickListener = clickListener;
		this.preTouchListener = preTouchListener;
		this.selectedIndex = -1;
	}

	/**
	 * Selectable views send touches through a new SelectionTouchListener, which then calls the
	 * caller's touch listener; other views get the caller's listener directly. Alignment rules are
	 * added only once AppViewer is initialized, and otherwise the view keeps the layout defaults.
	 */
	@SuppressLint("NewApi")
	private SelectableTextView createTextView(RelativeLayout dataHolder,
			boolean toRight, float textSize, int textColor) {
		SelectableTextView textView = new SelectableTextView(portlet);

		if (selectable) {
			textView.setClickable(false);
			textView.setCursorVisible(false);
			textView.setPreOnTouchListener(preTouchListener);
			textView.setOnTouchListener(createTouchListener());
			textView.setOnLongClickListener(longClickListener);
			textView.setEnabled(selectable);
			textView.setTextIsSelectable(selectable);
		} else {
			textView.setOnTouchListener(touchListener);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Adds 20 pixels to each line and multiplies by textSize/20, so size 25 gives 1.25 times
		// the line height plus 20.
		textView.setLineSpacing(20.0f, textSize / 20.0f);
		textView.setLayoutParams(layoutParams);
		int padding = CommonUtils.getIntForApp(10);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		if (typeface != null) {
			textView.setTypeface(typeface);
		}
		if (AppViewer.isInitialized()) {
			if (toRight) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				textView.setGravity(Gravity.RIGHT);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				textView.setGravity(Gravity.LEFT);
			}
		}
		dataHolder.addView(textView);
		return textView;
	}
	/**
	 * The span runs from highlightStart up to highlightStart+highlightLength, end excluded, so
	 * start 3 and length 4 mark characters 3 to 6. A range outside the text makes setSpan throw,
	 * which is caught and logged so the row still renders.
	 */
	private void highlight(SpannableStringBuilder text) {
		int start = highlightStart;
		int end = highlightStart + highlightLength;
		try {
			text.setSpan(new BackgroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			System.out.println(">>>> error in highlight by defaultPosition : " + titleHighlightPos);
		}
	}
	
	private View.OnTouchListener createTouchListener() {
		return new SelectionTouchListener(this);
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.elementAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on each call, and convertView is not reused.
		RelativeLayout dataHolder = new RelativeLayout(portlet);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dataHolder.setPadding(0, 0, 0, 0);
		dataHolder.setLayoutParams(layoutParams);
		NodeInfo item = getInfoAt(position);
		
		// even rows use the alternate style
		String styleId = item.prefix;
		if (position % 2 == 0) {
			styleId = item.suffix;
		}

		// note it has RelativeLayout.LayoutParams, so we can add rules later
		SelectableTextView title = createTextView(dataHolder, item.expanded,
				titleSize, textColor);

		// Applies the style chosen above through the portlet view; the later call keyed by
		// item.iconPath can override it.
		this.portlet.portletView.applyLayout(title, styleId);
		
		// Title and detail both take selectedColor as background when this row is the selected
		// one.
		if (this.selectedIndex == position) {
			title.setBackgroundColor(selectedColor);
		}

		// Id 1 lets the detail view be placed BELOW the title inside this RelativeLayout. The
		// first tag element tells SelectionTouchListener which selection fields to update, and the
		// second is the row position.
		title.setId(1);
		title.setTag(new int[] { 0, position });
		SpannableStringBuilder titleSpan = new SpannableStringBuilder(item.name);
		title.applyStyles(item.children, titleSpan);
		// Only the row named by titleHighlightPos is highlighted, so titleHighlightPos 2 with
		// highlightStart 5 highlights row 2 alone.
		if (titleHighlightPos == position && highlightStart >= 0) {
			if (highlightStart > 0) {
				highlight(titleSpan);
			}
		}
		title.setText(titleSpan);
		
		if (!showTitle) {
			title.setVisibility(View.GONE);
		}
		
		// The expand button appears only when some child or item is hidden and a bitmap that has
		// not been recycled was given. Its tag carries the position as a string for clickListener.
		if (item != null && (item.hasHidden(item.children) || item.hasHidden(item.items))) {
			if (bitmap != null && !bitmap.isRecycled()) {
				ImageView button = new ImageView(portlet);
				button.setTag(String.valueOf(position));
				dataHolder.addView(button);
				button.setOnClickListener(clickListener);
				Drawable d=new BitmapDrawable(bitmap); 
				button.setBackgroundDrawable(d);							
			}
		}

		SelectableTextView detail = createTextView(dataHolder,
				item.selectable, detailSize, -9338816);
		this.portlet.portletView.applyLayout(detail, styleId);
		if (this.selectedIndex == position) {
			detail.setBackgroundColor(selectedColor);
		}
		
		detail.setId(2);
		SpannableStringBuilder text = new SpannableStringBuilder(item.hint);
		// createTextView gave this view RelativeLayout params, so the cast holds and the BELOW
		// rule goes onto the existing params.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) detail.getLayoutParams();
		layoutParams1.addRule(RelativeLayout.BELOW, title.getId());
		detail.applyStyles(item.items, text);
		
		if (detailHighlightPos == position && highlightStart >= 0) {
			if (highlightStart > 0) {
				highlight(text);
			}
		}
		detail.setText(text);
		detail.setTag(new int[] { 1, position });
		if (!showDetail) {
			detail.setVisibility(View.GONE);
		}
		
		
		// These layouts run last, so styles keyed by item.path and item.iconPath take precedence
		// over the row style applied earlier.
		if (this.portlet.portletView != null) {
			this.portlet.portletView.applyLayout(detail, item.path);
			this.portlet.portletView.applyLayout(title, item.iconPath);
		}
		
		return dataHolder;
	}
}
