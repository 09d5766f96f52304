/*
 * Each test opens the media module's track list (option 213) and works one of its menus: the
 * header button's center dialog, a rolling panel item, the long-click popup, or a fling on the
 * drag-sort list. The first three follow to the page the module opens and check its text. The
 * fling test checks the toast and the adapter's row count instead. clickable finds views by text,
 * and find finds them by type.
 */
package com.ralvivik.mobile.portal.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import com.mobeta.android.dslv.DragSortListView;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.layout.DragPanel;
import com.ralvivik.mobile.portal.utils.dialogs.MenuCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import exir.pageManager.ExirMenuPage;
import com.ralvivik.mobile.portal.AppWalk;

/** The media module's menus: the header button's center dialog, the rolling panel, the list popup, the drag-sort list. */
@RunWith(RobolectricTestRunner.class)
public class MediaMenusTest {

	/** the clickable view that holds the text (the text view or one of its parents) */
	/** The module's track list (option 213): its header, rolling panel, popups and drag-sort list. */
	private static Activity openTracks() {
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, 213);
		return AppWalk.follow(menu);
	}

	/**
	 * Climbs from the view showing the text to the nearest ancestor with a click listener,
	 * stopping at the root. If none has one, the topmost view is returned and its performClick
	 * runs no listener. A missing text fails with the text in the message.
	 */
	private static View clickable(View root, String text) {
		View view = MediaModule.findText(root, text);
		assertNotNull(text + " not shown", view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void headerButtonOpensTheCenterMenuWhoseItemRunsItsCommand() {
		Activity tracks = openTracks();
		View header = tracks.findViewById(10);
		assertNotNull("no header button 10", header);
		header.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MenuCenterDialog);
		ListView items = (ListView) dialog.findViewById(ResourceIds.lvCenterMenuRight);
		// The center dialog's right list must hold exactly two items, with these texts in this
		// order.
		assertEquals(2, items.getAdapter().getCount());
		assertEquals(Arrays.asList("\u0628\u0644\u0646\u062f\u062a\u0631", "\u0622\u0647\u0633\u062a\u0647\u200c\u062a\u0631"),
				AppWalk.allTexts(items));
		// Selects the second item (position 1, id 1) with no row view. OK then runs its command,
		// which must produce "header: 12".
		items.performItemClick(null, 1, 1);
		dialog.findViewById(ResourceIds.btnOk).performClick();
		String text = AppWalk.text(AppWalk.follow(tracks));
		assertTrue(text, text.contains("header: 12"));
	}

	@Test
	public void rollingPanelItemRunsItsCommand() {
		Activity tracks = openTracks();
		DragPanel panel = find(tracks.getWindow().getDecorView(), DragPanel.class);
		assertNotNull("no rolling panel", panel);
		// The caption sits in a child view, so the click goes to the nearest clickable ancestor,
		// as a tap would.
		clickable(panel, "\u067e\u062e\u0634").performClick();
		String text = AppWalk.text(AppWalk.follow(tracks));
		assertTrue(text, text.contains("roll: 21"));
	}

	@Test
	public void longClickPopupItemRunsItsCommandOnTheChosenRow() {
		Activity tracks = openTracks();
		ListView list = find(tracks.getWindow().getDecorView(), ListView.class);
		assertNotNull(list);
		AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
		assertNotNull("no long click on the list", longClick);
		// Calls the listener directly for the second row instead of sending a long-press touch.
		longClick.onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		PopupWindow popup = null;
		// The popup appears only after posted work runs. This polls up to 40 times, 50 ms apart
		// (about 2 s), running the main looper each time, until a popup is shown.
		for (int i = 0; i < 40 && popup == null; i++) {
			AppWalk.sleep(50);
			AppWalk.idle();
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		assertNotNull("no popup shown", popup);
		clickable(popup.getContentView(), "\u067e\u062e\u0634 \u0622\u0648\u0627").performClick();
		String text = AppWalk.text(AppWalk.follow(tracks));
		// The expected text holds the popup command number 31 and text taken from the chosen row.
		assertTrue(text, text.contains("popup 31: \u0622\u0648\u0627\u06cc \u062f\u0648"));
	}

	@Test
	public void flingOnTheDragSortListRemovesTheRow() {
		Activity tracks = openTracks();
		DragSortListView list = find(tracks.getWindow().getDecorView(), DragSortListView.class);
		assertNotNull("the list is not a DragSortListView", list);
		// Three rows before the fling, two after.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		// All touches run along the first row's vertical middle, from x 5 to 400 within 30 ms.
		// This is a fast horizontal swipe the list takes as a fling that removes the row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 400, y, 0));
		// Runs the posted removal and its toast before the checks.
		AppWalk.idle();
		assertNotNull("no message of the removed row", ShadowToast.getLatestToast());
		// The toast's view must be a TextView holding the removed row's text.
		assertEquals("\u0622\u0648\u0627\u06cc \u06cc\u06a9", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * Depth-first pre-order, so the root itself can match and outer views win over inner ones. It
	 * returns the first match, or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
