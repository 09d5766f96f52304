package saba.portlets;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import compat.ui.graphics.Graphics;
import exir.binding.VariableTable;
import exir.pageManager.ListItemWrapper;
import sama.framework.app.ExitDialogs;
import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.misc.Rect2;

/**
 * Page of text parts and images. With native views the text goes to one selectable text view
 * in contentLayout, which can be searched; otherwise the parts are controls of the container.
 */
public abstract class SabaMultiContentPage extends TransparentContentPortlet {
	public static int searchHighlightColor = 0xFFFFFF00;

	public LinearLayout contentLayout;
	public SelectableTextView textView;
	private LinearLayout searchBar;
	private ListItemWrapper searchBox;
	private BackgroundColorSpan searchSpan;
	private int searchPosition = -1;

	public SabaMultiContentPage() {
		super();
	}

	protected abstract void pausePage();

	protected abstract void resumePage();

	/** loads the content of the page again */
	protected abstract void refresh();

	@Override
	protected void buildOptionsMenu() {
		screenWidth = getDisplayWidth();
	}

	@Override
	protected void initPortlet(Bundle savedInstance) {
		screenWidth = getDisplayWidth();
		super.initPortlet(savedInstance);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumePage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenWidth = getDisplayWidth();
		if (!ExitDialogs.ready && pageLayout != null) {
			pageLayout.removeAllViews();
			container = new ItemContainer();
			refresh();
		}
	}

	public int getMaxWidth() {
		return screenWidth;
	}

	/** bounds of the next control, below the controls already in the container */
	protected Rect2 getNextBounds() {
		int top = 0;
		int count = container.getCount();
		for (int i = 0; i < count; i++) {
			top += container.getAt(i).getHeight();
		}
		return new Rect2(0, top, getMaxWidth(), getDisplayHeight() - top);
	}

	protected Graphics getParentControl() {
		return getModel();
	}

	/** shows the controls added to the container since the form was built */
	public void finishContent() {
		if (!ExitDialogs.ready && pageLayout != null) {
			pageLayout.removeAllViews();
			int count = container.getCount();
			for (int i = 0; i < count; i++) {
				container.getAt(i).buildView(this, pageLayout);
			}
		}
	}

	/**
	 * Shows the search bar of the given profile above the text: the ok element searches from
	 * the start, the next element finds the next match, the cancel element closes the bar.
	 */
	public void startTextSearch(String profile, String editElement, String cancelElement, String okElement,
			String nextElement, VariableTable variables) {
		if (searchBar != null) {
			contentLayout.removeView(searchBar);
		}
		searchBar = new LinearLayout(this);
		searchBar.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(searchBar, 0);
		portletView.addButton(profile, searchBar, variables, null);

		searchBox = findElement(searchBar, editElement);
		searchPosition = -1;
		findElement(searchBar, okElement).getOriginalView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findText(0);
			}
		});
		findElement(searchBar, nextElement).getOriginalView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findText(searchPosition + 1);
			}
		});
		findElement(searchBar, cancelElement).getOriginalView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopTextSearch();
			}
		});
	}

	/** the element of the search bar's profile with the given name */
	private ListItemWrapper findElement(ViewGroup group, String name) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListItemWrapper && name.equals(((ListItemWrapper) child).getName())) {
				return (ListItemWrapper) child;
			}
			if (child instanceof ViewGroup) {
				ListItemWrapper found = findElement((ViewGroup) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** highlights the first match of the search text at or after start and scrolls to it */
	protected boolean findText(int start) {
		String query = searchBox.getValue();
		CharSequence text = textView.getText();
		if (query == null || query.length() == 0) {
			return false;
		}
		if (!(text instanceof Spannable)) {
			textView.setText(text, TextView.BufferType.SPANNABLE);
			text = textView.getText();
		}
		int found = text.toString().indexOf(query, start);
		if (found < 0 && start > 0) {
			found = text.toString().indexOf(query);
		}
		Spannable spannable = (Spannable) text;
		if (searchSpan != null) {
			spannable.removeSpan(searchSpan);
		}
		if (found < 0) {
			searchPosition = -1;
			return false;
		}
		searchPosition = found;
		searchSpan = new BackgroundColorSpan(searchHighlightColor);
		spannable.setSpan(searchSpan, found, found + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Layout layout = textView.getLayout();
		if (layout != null && contentLayout.getParent() instanceof View) {
			int scrollY = layout.getLineTop(layout.getLineForOffset(found));
			((View) contentLayout.getParent()).scrollTo(0, scrollY);
		}
		return true;
	}

	protected void stopTextSearch() {
		CharSequence text = textView.getText();
		if (searchSpan != null && text instanceof Spannable) {
			((Spannable) text).removeSpan(searchSpan);
		}
		searchSpan = null;
		searchPosition = -1;
		if (searchBar != null) {
			contentLayout.removeView(searchBar);
			searchBar = null;
		}
	}
}
