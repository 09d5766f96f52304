/*
 * Opens each page type of the sample module through ModuleWalk and checks what it shows. open
 * takes a page number, command runs a numbered command on a page and returns the activity it
 * starts, and shown lists the texts on screen. Most tests check those texts and the class of the
 * activity reached. The two table tests draw into a bitmap under native graphics, and the first of
 * them reads its pixels. findAll and find walk the view tree depth first, and drawn renders a view
 * at its laid-out size.
 */
package exir.pageManager;

import static exir.pageManager.ModuleWalk.command;
import static exir.pageManager.ModuleWalk.open;
import static com.ralvivik.mobile.portal.AppWalk.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import compat.ui.graphics.Graphics;
import com.ralvivik.mobile.portal.AppWalk;

/** Each page type of the sample module (service 1, src/main/assets-src/s1), opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ModulePagesTest {

	@Test
	public void moduleItemOpensTheMenuWithItsOptions() {
		List<String> texts = shown(ModuleWalk.openModule());
		assertTrue(texts.toString(), texts.contains("صفحهٔ متن (textPage)"));
		assertTrue(texts.toString(), texts.contains("جدول (tablePage)"));
	}

	@Test
	public void splashPageShowsItsCaptionThenEntersItsNextState() {
		Activity splash = open(101);
		assertTrue(splash instanceof ExirSplashPage);
		assertTrue(shown(splash).contains("آغاز"));
		// The splash starts its next activity by itself: AppWalk.follow reaches the menu page
		// without any command being run.
		assertTrue(AppWalk.follow(splash) instanceof ExirMenuPage);
	}

	@Test
	public void textPageShowsTheReportAndReturnsToTheMenu() {
		Activity page = open(102);
		List<String> texts = shown(page);
		assertTrue(texts.toString(), texts.contains("هنوز فرمانی اجرا نشده است."));
		assertTrue(texts.toString(), texts.contains("خدمت نمونه"));
		// Command 2 of the text page goes back to the module menu, and the gallery entry shows
		// that the whole menu was rebuilt.
		Activity menu = command(page, 2);
		assertTrue(menu instanceof ExirMenuPage);
		assertTrue(shown(menu).contains("گالری (gallery)"));
	}

	@Test
	public void multiContentPageShowsItsPartsAndGoesNextAndPrevious() {
		Activity page = open(103);
		String all = String.join("", shown(page));
		assertTrue(all, all.contains("بخش نخست متن."));
		assertTrue(all, all.contains("این متن از متغیر multiText می‌آید"));
		// Commands 3 and 4 move next and back: next is the gallery, and previous is the text page
		// with its unchanged report.
		assertTrue(command(page, 3) instanceof ExirGalleryPage);
		Activity previous = command(page, 4);
		assertTrue(shown(previous).contains("هنوز فرمانی اجرا نشده است."));
	}

	@Test
	public void textSearchBarOfItsProfileFindsTheWord() {
		Activity page = open(103);
		((CommandHost) page).getPage().executeCommand(1);
		AppWalk.idle();
		// the bar's buttons are image views of the profile prTextSearch, found by their names
		ImageField ok = null;
		// If no image field is named tsOk, ok stays null and the assertion below fails with a
		// NullPointerException. If several share the name, the last one found wins.
		for (ImageField view : findAll(page.getWindow().getDecorView(), ImageField.class)) {
			if ("tsOk".equals(view.getName())) {
				ok = view;
			}
		}
		assertNotNull(((BitmapDrawable) ok.getDrawable()).getBitmap());
		// find returns the first visible EditText in depth-first order, which is taken as the
		// bar's query box.
		find(page.getWindow().getDecorView(), EditText.class).setText("متن");
		ok.performClick();
		List<Integer> marks = new ArrayList<>();
		for (TextView view : findAll(page.getWindow().getDecorView(), TextView.class)) {
			if (view.getText() instanceof Spanned) {
				Spanned text = (Spanned) view.getText();
				for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
					// Each highlight span is recorded as its offset from the first occurrence of
					// the word in that view's text, so a span that starts on the word gives 0.
					marks.add(text.getSpanStart(span) - text.toString().indexOf("متن"));
				}
			}
		}
		// Over all views exactly one highlight is expected, and it must start on the word. A
		// second span anywhere, or one that is off by a character, changes this list.
		assertEquals("[0]", marks.toString());
	}

	@Test
	public void galleryShowsTheRowsAndItsDefaultCommandReportsTheSelection() {
		Activity page = open(104);
		List<String> texts = shown(page);
		assertTrue(texts.toString(), texts.contains("مورد 1") && texts.contains("مورد 2-1"));
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(com.garrinix.IdRes.gridView1);
		// Clicking position 1 selects the second item, and command 1 then opens a report that
		// shows its id as 2.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		String report = String.join("\n", shown(command(page, 1)));
		assertTrue(report, report.contains("شناسه: 2"));
	}

	@Test
	public void galleryDefaultCommandWithNothingSelectedReportsNoId() {
		String report = String.join("\n", shown(command(open(104), 1)));
		// With nothing clicked, the default command still opens the report, and the id there is
		// -1.
		assertTrue(report, report.contains("شناسه: -1"));
	}

	@Test
	public void listviewShowsTitlesAndSubtitlesFromItsProfile() {
		Activity page = open(105);
		List<String> texts = shown(page);
		assertTrue(texts.toString(), texts.contains("مورد 1") && texts.contains("گروه نخست"));
		assertTrue(texts.toString(), texts.contains("مورد 1-1-1"));
		ListView list = find(page.getWindow().getDecorView(), ListView.class);
		// Unlike the gallery, a click on a list row is enough to start the report page, which is
		// followed here without running any command.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		String report = String.join("\n", shown(AppWalk.follow(page)));
		assertTrue(report, report.contains("شناسه: 2") && report.contains("عنوان: مورد 2"));
	}

	@Test
	public void treeviewShowsTheRootNodesOnly() {
		List<String> texts = shown(open(106));
		assertTrue(texts.toString(), texts.contains("مورد 1") && texts.contains("مورد 3"));
		// A first-level child label is absent, so the tree starts with the children of its roots
		// hidden.
		assertFalse(texts.toString(), texts.contains("مورد 1-1"));
	}

	@Test
	public void formShowsEveryElementWithItsDefault() {
		List<String> texts = shown(open(107));
		// The asterisk belongs to the name caption, and the next test depends on that field
		// starting empty.
		assertTrue(texts.toString(), texts.contains("نام: *"));
		assertTrue(texts.toString(), texts.contains("1403/01/01") && texts.contains("12:30"));
		assertTrue(texts.toString(), texts.contains("دوم"));
		assertTrue(texts.toString(), texts.contains("بله") && texts.contains("خیر"));
		assertTrue(texts.toString(), texts.contains("ب"));
		assertTrue(texts.toString(), texts.contains("تکمیل خودکار:"));
	}

	@Test
	public void formWithAnEmptyRequiredFieldShowsTheMessageAndStays() {
		Activity form = open(107);
		((CommandHost) form).getPage().executeCommand(1);
		AppWalk.idle();
		assertEquals("وارد کردن  نام  الزامی است.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(null, org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void formEntriesAppearOnTheNotesList() {
		Activity form = open(107);
		((CommandHost) form).getPage().executeCommand(10);
		findAll(form.getWindow().getDecorView(), EditTextField.class).get(1).setText("ali@example.com");
		// Submitting with command 1 opens the notes list, whose own command 1 returns a fresh
		// form. The first entry must still be listed after the second submission, so entries are
		// kept between submissions.
		Activity notes = command(form, 1);
		List<String> texts = shown(notes);
		assertTrue(texts.toString(), texts.contains("علی") && texts.contains("ali@example.com"));
		form = command(notes, 1);
		List<EditTextField> boxes = findAll(form.getWindow().getDecorView(), EditTextField.class);
		boxes.get(0).setText("رضا");
		boxes.get(1).setText("reza@example.com");
		texts = shown(command(form, 1));
		assertTrue(texts.toString(), texts.contains("علی") && texts.contains("ali@example.com"));
		assertTrue(texts.toString(), texts.contains("رضا") && texts.contains("reza@example.com"));
	}

	@Test
	public void loginFormsEnterButtonReadsItsUserAndPasswordBoxes() {
		Activity page = open(108);
		((EditText) page.findViewById(com.garrinix.IdRes.edit_username)).setText("ali");
		((EditText) page.findViewById(com.garrinix.IdRes.edit_password)).setText("secret");
		page.findViewById(com.garrinix.IdRes.button_enter).performClick();
		String report = String.join("\n", shown(AppWalk.follow(page)));
		assertTrue(report, report.contains("نام کاربری: ali") && report.contains("رمز: secret"));
	}

	@Test
	public void comboboxSelectionSendsItsSignal() {
		Activity form = open(107);
		for (SpinnerField spinner : findAll(form.getWindow().getDecorView(), SpinnerField.class)) {
			if ("نوع:".equals(spinner.getCaption())) {
				// AdapterView reports a change of selection from its layout pass. The spinner is
				// therefore measured and laid out after setSelection, and the queue is idled so
				// that the listener can fire and show its toast.
				spinner.setSelection(2);
				spinner.measure(0, 0);
				spinner.layout(0, 0, spinner.getMeasuredWidth(), spinner.getMeasuredHeight());
			}
		}
		AppWalk.idle();
		assertEquals("3", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void optionsMenuHasTheVisibleCommandsAndTheSubMenu() {
		Activity page = open(109);
		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		// Arabic yeh is turned into Persian yeh before the title is compared, so either spelling
		// in the module passes.
		assertEquals("پیام", menu.findItem(1).getTitle().toString().replace('\u064a', '\u06cc'));
		// Item 3 is absent, as only visible commands become items. Item 5 carries a submenu, and
		// that submenu holds item 7.
		assertEquals(null, menu.findItem(3));
		assertEquals("بیشتر", menu.findItem(5).getTitle().toString().replace('\u064a', '\u06cc'));
		assertEquals("منو (restore)", menu.findItem(5).getSubMenu().findItem(7).getTitle().toString());
		org.robolectric.Shadows.shadowOf(page).clickMenuItem(7);
		assertTrue(AppWalk.follow(page) instanceof ExirMenuPage);
	}

	@Test
	public void formFromAProfileShowsItsCheckbox() {
		Activity page = open(122);
		assertTrue(shown(page).contains("فرم از روی پروفایل"));
		assertNotNull(find(page.getWindow().getDecorView(), CheckBox.class));
		// A positive width shows that the edit box has been laid out, not just added to the view
		// tree.
		assertTrue(find(page.getWindow().getDecorView(), EditText.class).getWidth() > 0);
	}

	@Test
	public void imagePageShowsItsPicture() {
		Activity page = open(109);
		ImageView image = (ImageView) page.findViewById(com.garrinix.IdRes.imageView1);
		// The width is read from the bitmap rather than from the view, so it does not depend on
		// layout.
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tablePageDrawsTheGridAndTextsOfItsMarkupAndSelectsATouchedCell() {
		// Native graphics mode makes drawing produce real pixels, which the checks below read back
		// from the bitmap.
		Graphics board = find(open(110).getWindow().getDecorView(), Graphics.class);
		Bitmap screen = drawn(board);
		// grid lines in the table's border colour under the four rows and right of the two columns
		List<Integer> rows = new ArrayList<>();
		for (int y = 0; y < screen.getHeight(); y++) {
			// Scanning one column a quarter of the width in, every y in the border colour is a
			// horizontal grid line. Four are expected, one under each row.
			if (screen.getPixel(board.getWidth() / 4, y) == 0xFF00000F) {
				rows.add(y);
			}
		}
		List<Integer> columns = new ArrayList<>();
		for (int x = 0; x < board.getWidth(); x++) {
			// Column lines are looked for 3 pixels above the second row's line, inside a row, so
			// that no horizontal line is crossed.
			if (screen.getPixel(x, rows.get(1) - 3) == 0xFF00000F) {
				columns.add(x);
			}
		}
		assertEquals(4, rows.size());
		assertEquals(2, columns.size());
		// the cells in the page's row colours (the first cell of a row in its own), each with its text in the text colour
		assertEquals(0xFFF8F0D8, screen.getPixel(columns.get(0) + 3, rows.get(1) - 3));
		assertEquals(0xFFEEF2F6, screen.getPixel(6, rows.get(1) - 3));
		assertEquals(0xFFFFFFFF, screen.getPixel(6, rows.get(2) - 3));
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 2; column++) {
				// A cell runs from one pixel past the previous line to its own line. The first
				// column starts at x = 4 and the first row at y = 0.
				int left = column == 0 ? 4 : columns.get(0) + 1;
				int top = row == 0 ? 0 : rows.get(row - 1) + 1;
				boolean text = false;
				for (int x = left; x < columns.get(column); x++) {
					for (int y = top; y < rows.get(row); y++) {
						text |= screen.getPixel(x, y) == 0xFF202020;
					}
				}
				assertTrue("text of the cell " + row + "," + column, text);
			}
		}
		// a touch selects the cell under it: the first cell loses the highlight and the touched one takes it
		assertEquals(0xFF6886D3, screen.getPixel(columns.get(0) + 3, rows.get(0) - 3));
		// An ACTION_UP at x = 10, 8 pixels above the third line, falls in the first cell of row 2.
		// The view is then drawn again to capture the change.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, rows.get(2) - 8, 0));
		screen = drawn(board);
		assertEquals(0xFFF8F0D8, screen.getPixel(columns.get(0) + 3, rows.get(0) - 3));
		assertEquals(0xFF6886D3, screen.getPixel(6, rows.get(2) - 3));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tableWithARowShorterThanItsHeaderOpensAndDraws() {
		ExirMenuPage menu = ModuleWalk.openModule();
		((CommandPage) menu.getPage()).owner.getSource().getVariable("$tableHtml").setValue(
				"<table><thead><tr><td>a</td><td>b</td></tr></thead><tbody><tr><td>1</td><td>2</td></tr><tr><td>3</td></tr></tbody></table>");
		Activity page = command(menu, 110);
		assertTrue(String.valueOf(page), page instanceof ExirTablePage);
		// Only that drawing finishes without throwing is checked; no pixel is compared.
		assertNotNull(drawn(find(page.getWindow().getDecorView(), Graphics.class)));
	}

	private static Bitmap drawn(android.view.View view) {
		// The view must already have a nonzero size, because Bitmap.createBitmap rejects a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void multiLanguageListShowsBothTexts() {
		List<String> texts = shown(open(111));
		assertTrue(texts.toString(), texts.contains("مورد 2") && texts.contains("Item 2"));
	}

	@Test
	public void searchPageShowsItsColumnsFromTheData() {
		Activity page = open(112);
		List<String> texts = shown(page);
		assertTrue(texts.toString(), texts.contains("عنوان موارد") && texts.contains("ترجمهٔ موارد"));
		// a query is searched and kept as its box shows it, without its diacritics
		((EditText) page.findViewById(com.ralvivik.mobile.portal.ResourceIds.tbxSearch)).setText("مَورد");
		page.findViewById(com.ralvivik.mobile.portal.ResourceIds.btnSearch).performClick();
		// The page is opened again so that what it kept is read back, not the box that was typed
		// into.
		texts = shown(open(112));
		assertTrue(texts.toString(), texts.contains("مورد"));
	}

	@Test
	public void restoreCommandBringsBackTheMenu() {
		// Command 7 restores the menu from the list view page as well, the same number as the
		// restore item in the options submenu.
		Activity menu = command(open(105), 7);
		assertTrue(menu instanceof ExirMenuPage);
		assertTrue(shown(menu).contains("فهرست (listview)"));
	}

	@Test
	public void headerMenuOfTheDefinitionShowsItsButtonThatRunsItsCommand() {
		Activity page = open(103);
		// The button is looked up by id 9 only inside the header view, so a view with the same id
		// elsewhere on the page is not matched.
		TextView button = (TextView) page.findViewById(com.ralvivik.mobile.portal.ResourceIds.master_list_page_header).findViewById(9);
		assertEquals("منو", button.getText().toString());
		button.performClick();
		assertTrue(AppWalk.follow(page) instanceof ExirMenuPage);
	}

	private static <T> List<T> findAll(android.view.View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The view itself is added before its children, so results come in depth-first pre-order.
		// The callers' get(0) and get(1) rely on that order.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				found.addAll(findAll(((android.view.ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	private static <T> T find(android.view.View view, Class<T> type) {
		// Only a visible match is returned, yet hidden groups are still searched, so a visible
		// view inside an invisible parent can be found.
		if (type.isInstance(view) && view.getVisibility() == android.view.View.VISIBLE) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when nothing visible matches. Callers cast or dereference the result directly.
		return null;
	}
}
