/*
 * Each test chooses one media module option, acts on the dialog it shows, then follows to the text
 * page the module opens and checks what that text reports. answer holds this shared path. find
 * picks the nth view of a type in the dialog's view tree.
 */
package com.ralvivik.mobile.portal.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.utils.dialogs.RadioListDialog;
import com.ralvivik.mobile.portal.utils.dialogs.SliderDialog;
import com.ralvivik.mobile.portal.utils.dialogs.WheelMenuDialog;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import exir.pageManager.ExirMenuPage;
import com.ralvivik.mobile.portal.AppWalk;

/** The dialogs the media module opens through the app's command dispatcher hand the choice back to the module. */
@RunWith(RobolectricTestRunner.class)
public class MediaDialogsTest {

	/**
	 * Caption of the confirm button, which the tests look up by text with MediaModule.findText.
	 */
	private static final String OK = "\u062a\u0627\u06cc\u06cc\u062f";

	/** Runs the option, then the action on its dialog; returns the text page the module's signal opens. */
	private static String answer(int option, DialogAction action) {
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, option);
		// A null dialog, or one no longer showing, fails with the option number in the message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog for option " + option, dialog != null && dialog.isShowing());
		action.run(dialog);
		// follow runs after the action, so the page checked is the one the module opens for the
		// answer.
		Activity page = AppWalk.follow(menu);
		return AppWalk.text(page);
	}

	private interface DialogAction {
		void run(Dialog dialog);
	}

	/**
	 * index counts views of the type in depth-first pre-order from 0, so index 2 is the third
	 * match.
	 */
	private static View find(View view, Class<?> type, int index) {
		// A one-element array shares the remaining count across all the recursive calls.
		int[] left = {index};
		return find(view, type, left);
	}

	private static View find(View view, Class<?> type, int[] left) {
		// Only matching views decrement the count, and the match seen while it is 0 is returned.
		// Index 2 skips two matches and returns the third.
		if (type.isInstance(view) && left[0]-- == 0) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type, left);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void sliderReturnsItsValueToTheModuleVariable() {
		// Sets the first SeekBar to 42, then confirms, and the module's page must report 42.
		String text = answer(206, dialog -> {
			assertTrue(dialog instanceof SliderDialog);
			View root = dialog.getWindow().getDecorView();
			((SeekBar) find(root, SeekBar.class, 0)).setProgress(42);
			MediaModule.findText(root, OK).performClick();
		});
		assertTrue(text, text.contains("slider: 42"));
	}

	@Test
	public void radioListReturnsTheChosenRowValue() {
		String text = answer(207, dialog -> {
			assertTrue(dialog instanceof RadioListDialog);
			View root = dialog.getWindow().getDecorView();
			// Clicks the third RadioButton (index 2) before confirming. The page must report 13,
			// that row's value.
			find(root, RadioButton.class, 2).performClick();
			MediaModule.findText(root, OK).performClick();
		});
		assertTrue(text, text.contains("radio: 13"));
	}

	@Test
	public void wheelReturnsBothIndexesOnDismiss() {
		String text = answer(208, dialog -> {
			assertTrue(dialog instanceof WheelMenuDialog);
			View root = dialog.getWindow().getDecorView();
			((WheelView) root.findViewById(ResourceIds.lvCenterMenuRight)).setCurrentItem(2);
			((WheelView) root.findViewById(ResourceIds.lvCenterMenuLeft)).setCurrentItem(5);
			// Dismisses instead of confirming, because the wheel dialog reports both wheel
			// positions set just before (2 and 5) on dismiss.
			dialog.dismiss();
		});
		assertTrue(text, text.contains("wheel: 2 5"));
	}

	@Test
	public void alertDialogCancelFiresTheCancelSignal() {
		String text = answer(209, dialog -> {
			// The dialog answer found must be the latest AlertDialog. Its negative button is the
			// cancel path.
			assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		});
		assertTrue(text, text.contains("alert: cancel"));
	}

	@Test
	public void messageDialogOkFiresTheSignal() {
		String text = answer(210, dialog -> {
			View root = dialog.getWindow().getDecorView();
			// The dialog must show the module's message before OK is pressed.
			assertTrue(AppWalk.text(root).contains("\u067e\u06cc\u0627\u0645 \u062e\u062f\u0645\u062a \u0631\u0633\u0627\u0646\u0647"));
			MediaModule.findText(root, OK).performClick();
		});
		assertTrue(text, text.contains("message: ok"));
	}

	@Test
	public void inputDialogReturnsTheTypedText() {
		String text = answer(211, dialog -> {
			View root = dialog.getWindow().getDecorView();
			((EditText) find(root, EditText.class, 0)).setText("beep");
			// The typed text must come back unchanged on the page.
			MediaModule.findText(root, OK).performClick();
		});
		assertTrue(text, text.contains("input: beep"));
	}
}
