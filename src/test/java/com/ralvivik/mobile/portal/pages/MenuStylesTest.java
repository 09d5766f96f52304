/*
 * Starts FirstPage in each of the eight menu styles and gathers the group names it shows. Names
 * come both from visible texts and from clickable views tagged with a group id, whose title
 * MenuItem2 looks up. Every name in FirstPageTest.GROUPS must be among them, and no style may
 * start another page by itself.
 */
package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.layout.MenuItem2;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each menu style of FirstPage (AppConfig.selectedIndex 0-7) shows the bundled groups. */
@RunWith(RobolectricTestRunner.class)
public class MenuStylesTest {

	/** The groups a page shows: by their titles, or by the group id tagged on a clickable icon. */
	private static void groups(View view, Set<String> shown) {
		// Skips views that are invisible or gone, together with their whole subtree, so hidden
		// labels do not count.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only a view with both an Integer tag and a click listener counts as a group icon; its
		// title comes from the tag.
		if (view.getTag() instanceof Integer && view.hasOnClickListeners()) {
			shown.add(MenuItem2.getItemTitle((Integer) view.getTag()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				groups(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	@Test
	public void eachStyleShowsTheBundledGroups() throws Exception {
		for (int style = 0; style <= 7; style++) {
			FirstPage page = AppWalk.start(style);
			View root = page.getWindow().getDecorView();
			// Visible texts and the tagged icons' titles are merged into one set.
			Set<String> shown = new HashSet<>(AppWalk.texts(root));
			groups(root, shown);
			assertTrue("style " + style + " shows " + shown, shown.containsAll(FirstPageTest.GROUPS));
			// getNextStartedActivity must be null, meaning no page was started without a click.
			assertNull("style " + style + " started a page by itself", shadowOf(page).getNextStartedActivity());
		}
	}
}
