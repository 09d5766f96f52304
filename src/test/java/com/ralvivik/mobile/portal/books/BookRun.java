package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;

import sama.framework.controls.node.Label;
import sama.framework.locale.TextSource;

/** Opens a book as ActionEngine's showBook command does, follows the pages it starts and runs its searches. */
final class BookRun {

	private BookRun() {
	}

	/** The app's start page: it sets up the text source, the image loader's assets, the database and the app's settings. */
	static void startApp() throws InterruptedException {
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		// the splash opens the main page after its delay: that page is not followed here
		assertEquals(FirstPage.class.getName(), nextStarted(splash, 100).getComponent().getClassName());
	}

	/** The page that the book's cover opens after its delay. */
	static Intent throughCover(String bookName) throws InterruptedException {
		startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCover.class);
		intent.putExtra("bookName", bookName);
		ShowCover cover = Robolectric.buildActivity(ShowCover.class, intent).setup().get();
		Intent next = nextStarted(cover, 100);
		assertNotNull("the cover opens no page", next);
		return next;
	}

	static <T extends Activity> T open(Class<T> page, Intent intent) throws InterruptedException {
		assertNotNull("no page started", intent);
		if (TextSource.instance == null) {
			startApp();
		}
		assertEquals(page.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the posted work until the activity starts another one (the cover and the searches wait on threads). */
	static Intent nextStarted(Activity activity, int tries) throws InterruptedException {
		for (int i = 0; i < tries; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** Types the text, presses the search button and waits until the search hides its status line. */
	static void search(Activity searcher, String text) throws InterruptedException {
		((EditText) searcher.findViewById(ResourceIds.searchInput)).setText(text);
		searcher.findViewById(ResourceIds.btnSearch).performClick();
		View status = searcher.findViewById(ResourceIds.textUpdate);
		// a query too short shows its message at once; a search shows its progress until it is done
		for (int i = 0; i < 100 && status.getVisibility() == View.VISIBLE && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(50);
			idle();
		}
		idle();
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
		return ((Label) adapter.getItem(position)).text;
	}

	/** Chooses the page's command in the options menu that the page builds, and returns the page it starts. */
	static Intent command(Activity activity, int id) throws InterruptedException {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("no such command in the menu", item);
		activity.onOptionsItemSelected(item);
		return nextStarted(activity, 1);
	}

	/** Clicks a row of the list and returns the page it starts. */
	static Intent click(Activity activity, ListView list, int position) throws InterruptedException {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return nextStarted(activity, 1);
	}
}
