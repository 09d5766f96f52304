package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;

import sama.framework.controls.node.Label;
import sama.framework.locale.TextSource;

/** Opens a book as ActionEngine's showBook command does, follows the pages it starts and runs its searches. */
final class BookRun {

	private BookRun() {
	}

	/** The app's start page: it sets up the text source, the image loader's assets, the database and the app's settings. */
	static void startApp() {
		// the splash opens the main page after its delay: that page is not followed here
		AppWalk.splash();
	}

	/** The page that the book's cover opens after its delay. */
	static Intent throughCover(String bookName) {
		// The start page runs before the cover so the cover finds the text source, database and
		// settings in place.
		startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCover.class);
		intent.putExtra("bookName", bookName);
		ShowCover cover = Robolectric.buildActivity(ShowCover.class, intent).setup().get();
		Intent next = AppWalk.next(cover, 100);
		assertNotNull("the cover opens no page", next);
		return next;
	}

	static <T extends Activity> T open(Class<T> page, Intent intent) {
		assertNotNull("no page started", intent);
		// A null text source means no start page has run in this test. A page opened directly gets
		// one first, and only once.
		if (TextSource.instance == null) {
			startApp();
		}
		return AppWalk.open(page, intent);
	}

	/** Types the text, presses the search button and waits until the search hides its status line. */
	static void search(Activity searcher, String text) throws InterruptedException {
		((EditText) searcher.findViewById(ResourceIds.searchInput)).setText(text);
		searcher.findViewById(ResourceIds.btnSearch).performClick();
		View status = searcher.findViewById(ResourceIds.textUpdate);
		// a query too short shows its message at once; a search shows its progress until it is done
		for (int i = 0; i < 100 && status.getVisibility() == View.VISIBLE && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(50);
			AppWalk.idle();
		}
		// Runs posted work once more, even when the loop never waited.
		AppWalk.idle();
	}

	static String statusText(Activity searcher) {
		return ((TextView) searcher.findViewById(ResourceIds.textUpdate)).getText().toString();
	}

	static String message(AlertDialog dialog) {
		assertNotNull("no dialog", dialog);
		return shadowOf(dialog).getMessage().toString();
	}

	static String row(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		// Only fits lists whose items are Labels.
		return ((Label) adapter.getItem(position)).text;
	}

	/** Chooses the page's command in the options menu that the page builds, and returns the page it starts. */
	static Intent command(Activity activity, int id) {
		// A fresh menu each call, built by the page itself as on the device.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("no such command in the menu", item);
		activity.onOptionsItemSelected(item);
		return AppWalk.next(activity, 1);
	}
}
