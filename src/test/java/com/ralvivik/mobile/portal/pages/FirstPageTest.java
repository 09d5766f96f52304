/*
 * Starts the main page in grid style 0 and checks its cells and the news ticker. It clicks groups:
 * a group with several services opens ServicesListPage with the group's categoryId, while a
 * single-service group starts that module's page directly. It also checks that the language chosen
 * in the first-start dialog is stored and reaches a module's search page. Lastly, back opens the
 * exit dialog, whose positive button finishes the page while NoExit intercepts System.exit.
 */
package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import exir.action.SystemCommands;
import exir.pageManager.ExirMenuPage;

/** The main page, started from the launcher page on the bundled data (the plain grid style). */
@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
	/**
	 * Listed in grid order; MenuStylesTest expects the same titles in every style.
	 */
	static final List<String> GROUPS = Arrays.asList("ابزارها", "نمونه", "کتاب و رسانه", "خدمات");

	@Test
	public void startShowsTheBundledGroupsAndTheNews() throws Exception {
		FirstPage page = AppWalk.start(0);
		GridView grid = (GridView) page.findViewById(ResourceIds.gridView1);
		// the groups, then the update and the exit items
		assertEquals(GROUPS.size() + 2, grid.getAdapter().getCount());
		for (int i = 0; i < GROUPS.size(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(GROUPS.get(i), AppWalk.texts(cell).get(0));
			// Cell ids start at 1: position i has id i+1, the category id a click passes on;
			// position 0 sends categoryId 1 below.
			assertEquals(i + 1, cell.getId());
		}
		assertEquals("به روز رسانی", AppWalk.texts(grid.getAdapter().getView(GROUPS.size(), null, grid)).get(0));
		assertEquals("خروج", AppWalk.texts(grid.getAdapter().getView(GROUPS.size() + 1, null, grid)).get(0));
		TextView ticker = (TextView) page.findViewById(ResourceIds.tvMarquee);
		// The ticker is filled asynchronously; it is polled up to 40 times at 50 ms, about 2 s.
		for (int i = 0; i < 40 && ticker.getText().length() == 0; i++) {
			Thread.sleep(50);
			AppWalk.idle();
		}
		assertEquals("به پرتال خوش آمدید. برای دیدن خدمات یک گروه را انتخاب کنید.", ticker.getText().toString());
	}

	@Test
	public void aGroupWithSeveralServicesOpensItsList() throws Exception {
		FirstPage page = AppWalk.start(0);
		GridView grid = (GridView) page.findViewById(ResourceIds.gridView1);
		// getChildAt needs the grid already laid out, which setup in AppWalk.start provides.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Robolectric only records the intent, so the list page is built by hand from that same
		// intent.
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(ServicesListPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("categoryId", -1));
		ServicesListPage list = Robolectric.buildActivity(ServicesListPage.class, intent).setup().get();
		ListView services = (ListView) list.findViewById(ResourceIds.lst_main_menu);
		// The first group holds exactly two services.
		assertEquals(2, services.getAdapter().getCount());
		String texts = AppWalk.texts(services.getAdapter().getView(0, null, services)) + " "
				+ AppWalk.texts(services.getAdapter().getView(1, null, services));
		// the database keeps the Persian yeh as the Arabic one
		assertTrue(texts, texts.contains("ابزار اسلامي"));
		assertTrue(texts, texts.contains("ابزار گوشي"));
	}

	@Test
	public void aGroupWithOneServiceRunsIt() throws Exception {
		FirstPage page = AppWalk.start(0);
		GridView grid = (GridView) page.findViewById(ResourceIds.gridView1);
		// Position 1 is the group with a single service, which is run directly instead of listed.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = AppWalk.next(page);
		assertNotNull("the sample service starts no page", intent);
		assertEquals(ExirMenuPage.class.getName(), intent.getComponent().getClassName());
		ExirMenuPage module = Robolectric.buildActivity(ExirMenuPage.class, intent).setup().get();
		// The module sets its title from posted work, so the looper is idled first.
		AppWalk.idle();
		assertEquals("خدمت نمونه", module.getTitle().toString());
	}

	@Test
	public void theLanguageChosenInTheDialogIsTheLanguageOfTheModules() throws Exception {
		FirstPage page = AppWalk.start(0);
		// The language dialog is shown on the first start of the page.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no language dialog on the first start", dialog);
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("English", shadow.getItems()[1].toString());
		shadow.clickOnItem(1);
		AppWalk.idle();
		// Choosing item 1 stores the setting "2".
		assertEquals("2", SystemCommands.getSetting(null, "language"));
		assertFalse(dialog.isShowing());

		// the sample module's search page: a word that no column holds is not found, in English
		Activity menu = AppWalk.group(page, 2);
		// Command 112 of the sample module opens its search page.
		AppWalk.command(menu, 112);
		Activity search = AppWalk.follow(menu);
		((EditText) search.findViewById(ResourceIds.tbxSearch)).setText("qqq");
		search.findViewById(ResourceIds.btnSearch).performClick();
		// The search reports through a toast, polled up to 100 times at 50 ms, about 5 s.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			AppWalk.idle();
		}
		// The English text shows that the stored language reached the module.
		assertEquals("Not found", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void backAsksBeforeItCloses() throws Exception {
		FirstPage page = AppWalk.start(0);
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// assertSame requires createExitDialog to hand back the dialog already shown, not a new
		// one.
		assertSame(page.createExitDialog(), dialog);
		assertTrue(dialog.isShowing());
		assertFalse(page.isFinishing());
		// The negative button only dismisses: the page must not start finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppWalk.idle();
		assertFalse(dialog.isShowing());
		assertFalse(page.isFinishing());
		// A second back press reopens the same dialog, so dialog still refers to it.
		page.onBackPressed();
		SecurityManager before = System.getSecurityManager();
		// If the positive button calls System.exit, NoExit turns it into
		// SecurityException("exit"), which the catch checks. The finally block restores the
		// previous manager even when an assertion fails.
		System.setSecurityManager(new NoExit());
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppWalk.idle();
		} catch (SecurityException exit) {
			assertEquals("exit", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(page.isFinishing());
	}

	/** Keeps System.exit of the exit dialog from ending the test run. */
	static class NoExit extends SecurityManager {
		/**
		 * Empty, so every permission check passes, including the one made when finally installs
		 * the previous manager again.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The catch in backAsksBeforeItCloses expects exactly this message.
			throw new SecurityException("exit");
		}
	}
}
