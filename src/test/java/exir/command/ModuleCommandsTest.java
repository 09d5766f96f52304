package exir.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ModuleWalk;
import sama.framework.app.Portlet;
import sama.framework.command.Command;
import com.ralvivik.mobile.portal.AppWalk;

/**
 * One test per command family of the sample module: each opens the module from the app's start, taps the menu
 * option of the family's action state (14-19) and reads the report that state shows on the text page (state 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleCommandsTest {

	/** the text page of the action state behind the menu option at the position */
	private static String runState(int position) throws InterruptedException {
		// Opens the module menu, chooses the option at the position and returns the text of the
		// page that follows.
		return AppWalk.text(AppWalk.choose(ModuleWalk.openModule(), position));
	}

	private static void assertShows(String page, String... lines) {
		for (String line : lines) {
			assertTrue("'" + line + "' not on the page:\n" + page, page.contains(line));
		}
	}

	private static int number(String page, String label) {
		// The label is quoted so its parentheses and other characters match literally. The number
		// may be negative.
		Matcher m = Pattern.compile(Pattern.quote(label) + "(-?\\d+)").matcher(page);
		assertTrue("'" + label + "' not on the page:\n" + page, m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void setIfWhileForForeach() throws InterruptedException {
		String page = runState(13);

		assertShows(page, "set n = 5", "set expression (2+n)*3 = 21", "set expression 2^2*n-7/2 (float) = 16.5",
				"setStringValue: n=5", "if: and: true, or: true", "while 1+2+3+4 = 10", "for 1*2*3*4 = 24",
				"foreach: الف ب پ ");
	}

	@Test
	public void callAndFunctionInExpression() throws InterruptedException {
		String page = runState(14);

		assertShows(page, "call square(6) = 36", "expression square(3)+1 = 10", "call greet: سلام دنیا");
	}

	@Test
	public void dataSourceCommands() throws InterruptedException {
		String page = runState(15);

		// The note count before the insert depends on earlier data, so only the change is checked:
		// 2 inserts and 1 delete give +1.
		int before = number(page, "notes before insert: ");
		assertEquals(before + 1, number(page, "notes after insert 2, delete 'note A': "));
		assertShows(page, "body of 'note B' after update: updated", "items row id 4 (sampleId): مورد 1-1 / code 4",
				"items whose title has 1 (%1%): 5", "items with parent 0: 3");
	}

	@Test
	public void xmlCommands() throws InterruptedException {
		String page = runState(16);

		assertShows(page, "children of books: 2", "child 1 name: book", "child 1 title attribute: B",
				"child 1 text: second", "text at path books/book[0]: first");
	}

	@Test
	public void stringDateAndApplicationSystemCommands() throws InterruptedException {
		String page = runState(17);

		assertShows(page, "getLength('Hello Exir') = 10", "getApplication = Android", "striphtml = bold and plain",
				"stringReplace = Salam Exir", "subString(0,5) = Hello", "toMD5 = 75fefc587e46fd2f2c6d123164c3c9ee",
				"splitString[1] = green", "jalali2GregorianDate(1403/01/01) = 2024/03/20");
		// getToday depends on the run date. Any date in the 1300s or 1400s with two-digit month
		// and day is accepted.
		assertTrue(page, Pattern.compile("getToday = 1[34]\\d\\d/\\d\\d/\\d\\d").matcher(page).find());
	}

	@Test
	public void settingsLanguageDatasourceSystemCommandsAndPrayTime() throws InterruptedException {
		String page = runState(18);

		assertShows(page, "saveSettings/getSettings sampleKey = sample value", "LanguageGet = 0",
				"stringToDatasource rows = 8", "searchInDatasourceOfTree('2') rows = 5 (limited: false)",
				"getPrayTime 2024-03-21 Mashhad: 05:09 06:33 12:39 16:06 18:44 19:03 19:50");
		// These sizes depend on the shipped data, so they are only checked to be above zero.
		assertTrue(page, number(page, "LanguageGetList rows = ") > 0);
		assertTrue(page, number(page, "datasourceToString(items) length = ") > 0);
	}

	@Test
	public void gotoRestoreGotoModuleAndPageCommand() throws InterruptedException {
		ExirMenuPage menu = ModuleWalk.openModule();
		Activity results = AppWalk.choose(menu, 13);
		assertShows(AppWalk.text(results), "set n = 5");

		// pageCommand showMessage on the text page (command 6) with the $reportTitle state 14 set
		((Portlet) results).onCommand(new Command(6, ""));
		AppWalk.idle();
		assertEquals("متغیرها و حلقه‌ها", toast());

		// restore $menuState: the menu state runs again (its doCommand resets $report) and its page comes to the front
		((Portlet) results).onCommand(new Command(7, ""));
		// restore brings back the same menu page object, not a new one.
		assertTrue(AppWalk.follow(results) == menu);
		assertShows(AppWalk.text(AppWalk.choose(menu, 1)), "هنوز فرمانی اجرا نشده است.");

		// gotoModule: the module starts again at its state 0, on a new menu page
		ExirMenuPage again = (ExirMenuPage) AppWalk.choose(menu, 19);
		// gotoModule starts the module again, so the menu is a new page.
		assertTrue(again != menu);
		assertShows(AppWalk.text(again), "صفحهٔ متن (textPage)");

		// pageCommand getMenuCommandSelectedValue into $menuSel (no header command chosen: 0), then showMessage of it
		again.onItemClick(null, null, 20, 0);
		AppWalk.idle();
		assertEquals("0", toast());
	}

	/**
	 * Shows the text of the latest toast. Callers run AppWalk.idle first so the message is posted.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
