/*
 * Carries out the app's own workflow commands. runCommand matches the command kind and then opens
 * a page with an Intent built from the parameters, plays a sound, or shows a dialog whose buttons
 * write results into the owner's variables and fire a workflow signal through owner.getPageHost().
 * Every page and dialog is built on getHost(). Objects an Intent cannot carry, such as the command
 * executor or a book element, travel as ObjectRegistry references.
 */
package com.ralvivik.mobile.portal.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Enumeration;
import java.util.Vector;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.books.ShowCover;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage2;
import com.ralvivik.mobile.portal.pages.QiblaFinder;
import com.ralvivik.mobile.portal.pages.SoundPlayer;
import com.ralvivik.mobile.portal.pages.VideoOnlineView;
import com.ralvivik.mobile.portal.pages.VideoPage;
import com.ralvivik.mobile.portal.pages.ZekrCounter;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.dialogs.RadioListDialog;
import com.ralvivik.mobile.portal.utils.dialogs.SliderDialog;
import com.ralvivik.mobile.portal.utils.dialogs.WheelMenuDialog;

import exir.action.CommandHandler;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.cache.SqliteStore;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.ui.ProfileManager;
import exir.ui.ViewElement;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.dialog.MessageDialog;
import sama.framework.app.dialog.PopupDialog;
import sama.framework.app.dialogs.DialogListener;
import sama.framework.app.dialogs.OptionItem;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.Logger;
import sama.framework.player.AudioPlayer;
import utils.registry.ObjectRegistry;

// dispatches the app's own workflow commands (those SystemCommands does not know)
public class ActionEngine implements CommandHandler {
	/**
	 * Fallback host, used by getHost only when AppViewer has no instance or reports no current
	 * portlet; nothing in this class sets it.
	 */
	public static Portlet currentPage;

	/**
	 * Kinds are compared exactly. An unknown kind only leaves the log line, and a null kind throws
	 * at the first equals.
	 */
	public void runCommand(String kind, VariableTable prms, CommandExecutor owner, Element widget) {
		Logger.log("Action command run: " + kind);
		if (kind.equals("showQiblaFinder")) {
			showQiblaFinder(prms, owner);
		} else if (kind.equals("showZekrCounter")) {
			showZekrCounter(prms, owner);
		} else if (kind.equals("showCalendar")) {
			showCalendar(prms, owner);
		} else if (kind.equals("showSoundPlayer")) {
			// The audio and video pages get the stored copy of the module file from storedFile,
			// while playSound hands the raw path to the player.
			Intent intent = new Intent(getHost(), SoundPlayer.class);
			intent.putExtra("title", getValue(prms, "title"));
			intent.putExtra("path", storedFile(getValue(prms, "path")));
			getHost().startActivity(intent);
		} else if (kind.equals("playSound")) {
			playSound(prms, owner);
		} else if (kind.equals("showVideo")) {
			Intent intent = new Intent(getHost(), VideoPage.class);
			intent.putExtra("path", storedFile(getValue(prms, "path")));
			intent.putExtra("title", getValue(prms, "title"));
			getHost().startActivity(intent);
		} else if (kind.equals("showOnlineVideo")) {
			// The online video receives its URL unchanged, and no file is copied.
			Intent intent = new Intent(getHost(), VideoOnlineView.class);
			intent.putExtra("url", getValue(prms, "url"));
			getHost().startActivity(intent);
		} else if (kind.equals("showBook")) {
			showBook(prms, widget);
		} else if (kind.equals("showSliderDialog")) {
			showSliderDialog(prms, owner);
		} else if (kind.equals("showWheelDialog")) {
			showWheelDialog(prms, owner);
		} else if (kind.equals("showRadioListDialog")) {
			showRadioListDialog(prms, owner);
		} else if (kind.equals("showAlertDialog")) {
			showAlertDialog(prms, owner);
		} else if (kind.equals("showMessageDialog")) {
			showMessageDialog(prms, owner);
		} else if (kind.equals("showInputDialog")) {
			showInputDialog(prms, owner);
		} else if (kind.equals("showLoginPage")) {
			showLoginPage(prms, owner);
		}
	}

	/**
	 * AppViewer's current portlet comes first; the result is null when neither it nor currentPage
	 * is set.
	 */
	protected static Portlet getHost() {
		Portlet host = AppViewer.getInstance() != null ? AppViewer.getInstance().getCurrentPortlet() : null;
		return host != null ? host : currentPage;
	}

	/**
	 * A missing parameter gives null, and the callers put that null into the Intent or pass it on
	 * as it is.
	 */
	protected static String getValue(VariableTable prms, String name) {
		Variable var = prms.get(name);
		return var == null ? null : var.getValue();
	}

	// the name of the workflow variable passed as the parameter (for results)
	protected static String getVariableName(VariableTable prms, String name) {
		Variable var = prms.get(name);
		return var == null ? null : var.getDisplayName();
	}

	// a module file (s/s<id>/..) in the storage folder, where the services downloaded are unpacked; a shipped one is copied there
	private static String storedFile(String path) {
		// No separator is added, e.g. storageDir "/data/x/" and path "s/s3/a.mp3" give
		// "/data/x/s/s3/a.mp3".
		String file = SqliteStore.storageDir + path;
		// The returned path points under storageDir whether or not a copy was made.
		CommonUtils.copyAssetIfMissing(getHost().getAssets(), path, file);
		return file;
	}

	private static int getInt(VariableTable prms, String name, int defaultValue) {
		// When the parameter is absent, CommonUtils.parseIntOr receives null text along with the
		// default.
		return CommonUtils.parseIntOr(getValue(prms, name), defaultValue);
	}

	private void showQiblaFinder(VariableTable prms, CommandExecutor owner) {
		Intent intent = new Intent(getHost(), QiblaFinder.class);
		intent.putExtra("lat", getValue(prms, "lat"));
		intent.putExtra("lng", getValue(prms, "lng"));
		intent.putExtra("qsignal", getValue(prms, "signal"));
		intent.putExtra("title", getValue(prms, "title"));
		intent.putExtra("description", getValue(prms, "description"));
		intent.putExtra("selectTitle", getValue(prms, "selectTitle"));
		// Written with ExtraCodec, so the extra is JSON text that the page must give to
		// ExtraCodec.read to get the executor back.
		intent.putExtra("commandRunner", android.ExtraCodec.getInstance().write(owner));
		getHost().startActivity(intent);
	}

	private void showZekrCounter(VariableTable prms, CommandExecutor owner) {
		Intent intent = new Intent(getHost(), ZekrCounter.class);
		intent.putExtra("singal", getValue(prms, "signal"));
		// Only the name of the count variable goes along, not its value.
		intent.putExtra("countVariableName", getVariableName(prms, "count"));
		intent.putExtra("title", getValue(prms, "title"));
		intent.putExtra("description", getValue(prms, "description"));
		intent.putExtra("commandRunner", android.ExtraCodec.getInstance().write(owner));
		getHost().startActivity(intent);
	}

	// the month calendar with the module's occasions ("events") and lunar month lengths ("years")
	private void showCalendar(VariableTable prms, CommandExecutor owner) {
		Intent intent = new Intent(getHost(), CalendarPage2.class);
		// Both extras carry names of workflow variables rather than their contents.
		intent.putExtra("events", getVariableName(prms, "events"));
		intent.putExtra("years", getVariableName(prms, "years"));
		intent.putExtra("title", getValue(prms, "title"));
		intent.putExtra("commandRunner", android.ExtraCodec.getInstance().write(owner));
		getHost().startActivity(intent);
	}

	// plays an audio file inside the module; each player event fires its own signal
	private void playSound(VariableTable prms, CommandExecutor owner) {
		AudioPlayer player = AudioPlayer.getInstance();
		// A path the player does not accept ends the command after a log line, with no callback
		// set and nothing played.
		if (!player.setSource(getValue(prms, "path"))) {
			Logger.log("sound not found: " + getValue(prms, "path"));
			return;
		}
		// The callback keeps the executor, eight signal names and the name of the position
		// variable; each of these is null when the module leaves its parameter out.
		player.setCallback(new ActionCallback(owner, getValue(prms, "stopSignal"), getValue(prms, "startSignal"),
				getVariableName(prms, "position"), getValue(prms, "pauseSignal"), getValue(prms, "positionSignal"),
				getValue(prms, "nextSignal"), getValue(prms, "previousSignal"), getValue(prms, "seekSignal")));
		// Playback starts at startPosition, or at 0 when that parameter is absent.
		player.playFrom(getInt(prms, "startPosition", 0));
	}

	private void showBook(VariableTable prms, Element widget) {
		Intent intent = new Intent(getHost(), ShowCover.class);
		intent.putExtra("bookName", getValue(prms, "bookName"));
		int moduleId = getInt(prms, "moduleId", 0);
		// A positive moduleId picks that resource, e.g. "12" gives getResource(12). Zero, a
		// negative value or an absent parameter fall back to the widget that ran the command.
		Element book = moduleId > 0 ? new ServiceItem(0).getResource(moduleId) : widget;
		// The element itself stays in ObjectRegistry, and the Intent carries only its number as
		// "intObj".
		intent.putExtra("intObj", ObjectRegistry.getInstance().store(book));
		getHost().startActivity(intent);
	}

	private void showLoginPage(VariableTable prms, CommandExecutor owner) {
		Intent intent = new Intent(getHost(), AutomationLoginPage.class);
		intent.putExtra("url", getValue(prms, "url"));
		intent.putExtra("token", getValue(prms, "token"));
		intent.putExtra("captchaImage", getValue(prms, "captchaUrl"));
		intent.putExtra("title", getValue(prms, "title"));
		intent.putExtra("signal", getValue(prms, "signal"));
		intent.putExtra("responseVariable", getVariableName(prms, "response"));
		intent.putExtra("cookieVariable", getVariableName(prms, "cookies"));
		intent.putExtra("usernameVariable", getVariableName(prms, "username"));
		intent.putExtra("passwordVariable", getVariableName(prms, "password"));
		// Here the executor travels as the number ObjectRegistry.store returns, not as ExtraCodec
		// text, so the login page has to read it in that form.
		intent.putExtra("commandRunner", ObjectRegistry.getInstance().store(owner));
		getHost().startActivity(intent);
	}

	private void showSliderDialog(VariableTable prms, final CommandExecutor owner) {
		final String variableName = getVariableName(prms, "value");
		final String signal = getValue(prms, "signal");
		final SliderDialog dialog = new SliderDialog(getHost(), getValue(prms, "dialogId"), prms, getInt(prms, "min", 0),
				getInt(prms, "max", 100), getValue(prms, "sliderId"), getValue(prms, "okId"), getValue(prms, "cancelId"));
		// OK writes the slider's progress into the value variable when that variable exists,
		// closes the dialog and then fires the signal; Cancel only closes it, with no write and no
		// signal.
		dialog.listener = new DialogListener() {
			public void onOk() {
				Variable var = owner.getVariable(variableName);
				if (var != null) {
					var.setInt(dialog.progress);
				}
				dialog.dismiss();
				owner.getPageHost().fireSignal(signal);
			}

			public void onCancel() {
				dialog.dismiss();
			}
		};
		// The slider is moved to the variable's current value only after show, using 0 when that
		// value is not a number. Min and max default to 0 and 100.
		dialog.show();
		Variable current = owner.getVariable(variableName);
		if (current != null) {
			dialog.updateProgress(CommonUtils.parseIntOr(current.getValue(), 0));
		}
	}

	private void showWheelDialog(VariableTable prms, final CommandExecutor owner) {
		// A dataSource parameter is required, because the dialog is built from
		// items.getDataSource() without a null check; both default indices are -1.
		Variable items = prms.get("dataSource");
		final String rightVariable = getVariableName(prms, "rightIndex");
		final String leftVariable = getVariableName(prms, "leftIndex");
		final String signal = getValue(prms, "signal");
		final WheelMenuDialog dialog = new WheelMenuDialog(getHost(), items.getDataSource(), getValue(prms, "dialogId"),
				getValue(prms, "wheelId"), getValue(prms, "countField"), getValue(prms, "valueField"), owner, prms,
				getInt(prms, "rightDefault", -1), getInt(prms, "leftDefault", -1));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// Runs on every dismissal, whatever closed the dialog, so the indices are written and
			// the signal is fired each time; a missing variable is skipped.
			public void onDismiss(DialogInterface dialogInterface) {
				if (rightVariable != null && owner.getVariable(rightVariable) != null) {
					owner.getVariable(rightVariable).setInt(dialog.rightIndex);
				}
				if (leftVariable != null && owner.getVariable(leftVariable) != null) {
					owner.getVariable(leftVariable).setInt(dialog.leftIndex);
				}
				owner.getPageHost().fireSignal(signal);
			}
		});
		dialog.show();
	}

	private void showRadioListDialog(VariableTable prms, CommandExecutor owner) {
		// Each row becomes one option, titled by its titleField text and valued by its valueField
		// text as an integer, e.g. value "3" gives 3, and text that is not a number gives 0.
		DataSource dataSource = prms.get("dataSource").getDataSource();
		int titleIndex = dataSource.indexOfField(getValue(prms, "titleField"));
		int valueIndex = dataSource.indexOfField(getValue(prms, "valueField"));
		Vector options = new Vector();
		Enumeration rows = dataSource.rowEnumeration();
		while (rows.hasMoreElements()) {
			Row row = (Row) rows.nextElement();
			OptionItem option = new OptionItem();
			option.title = row.getValue(titleIndex);
			option.value = CommonUtils.parseIntOr(row.getValue(valueIndex), 0);
			options.addElement(option);
		}
		String resultVariable = getVariableName(prms, "value");
		Variable current = owner.getVariable(resultVariable);
		// The preselected option is the result variable's current value, or 0 when the variable is
		// missing or its value is not a number.
		int defaultValue = current == null ? 0 : CommonUtils.parseIntOr(current.getValue(), 0);
		RadioListDialog dialog = new RadioListDialog(getHost(), getValue(prms, "dialogId"), options, prms,
				getValue(prms, "listId"), getValue(prms, "okId"), getValue(prms, "cancelId"), getValue(prms, "titleId"),
				defaultValue);
		dialog.setListener(new ConfirmDialogListener(this, owner, resultVariable, dialog, getValue(prms, "signal")));
		// The dialog is shown through the host's runOnUiThread, so showing happens on the UI
		// thread whichever thread runs the command.
		getHost().runOnUiThread(new ShowDialogTask(this, dialog));
	}

	private void showAlertDialog(VariableTable prms, CommandExecutor owner) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getHost());
		builder.setTitle(getValue(prms, "title"));
		builder.setMessage(getValue(prms, "message"));
		String okText = getValue(prms, "okText");
		// An empty or missing okText falls back on the built-in label.
		builder.setPositiveButton(okText == null || okText.length() == 0 ? "\u062a\u0627\u06cc\u06cc\u062f" : okText,
				new DialogActionListener(this, owner, getValue(prms, "okSignal")));
		String cancelText = getValue(prms, "cancelText");
		// The cancel button is added only when cancelText is non-empty.
		if (cancelText != null && cancelText.length() > 0) {
			builder.setNegativeButton(cancelText, new DialogConditionalListener(this, getValue(prms, "cancelSignal"), owner));
		}
		// Because the dialog is not cancelable, neither the back key nor a touch outside closes
		// it, so only its buttons do.
		builder.setCancelable(false);
		builder.show();
	}

	// lays the module's dialog ("dialogId") out inside the modal dialog; returns its profile
	private static ViewElement layoutDialog(Portlet host, PopupDialog dialog, VariableTable prms) {
		String dialogId = getValue(prms, "dialogId");
		// Android requires the title feature to be requested before setContentView, so these two
		// calls cannot swap places.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResourceLayouts.dialog_show_modal);
		LinearLayout container = (LinearLayout) dialog.findViewById(ResourceIds.dialogShowModal);
		// addButton builds the dialogId profile inside the modal layout's container with the
		// command parameters; the profile is then looked up by the same id.
		host.portletView.addButton(dialogId, container, prms, null);
		return (ViewElement) ProfileManager.getInstance().findElement(dialogId);
	}

	private void showMessageDialog(VariableTable prms, CommandExecutor owner) {
		Portlet host = getHost();
		MessageDialog dialog = new MessageDialog(host);
		ViewElement profile = layoutDialog(host, dialog, prms);
		// The message element is optional and gets the text only when it is a TextView, while an
		// okId element must exist.
		ViewElement message = (ViewElement) profile.findElement(getValue(prms, "messageId"));
		if (message != null && message.control instanceof TextView) {
			((TextView) message.control).setText(getValue(prms, "message"));
		}
		View okButton = (View) ((ViewElement) profile.findElement(getValue(prms, "okId"))).control;
		// Closing the dialog and firing the signal are handed to DialogButtonListener.
		okButton.setOnClickListener(new DialogButtonListener(this, dialog, getValue(prms, "signal"), owner));
		dialog.show();
	}

	private void showInputDialog(VariableTable prms, CommandExecutor owner) {
		Portlet host = getHost();
		PopupDialog dialog = new PopupDialog(host);
		ViewElement profile = layoutDialog(host, dialog, prms);
		View okButton = (View) ((ViewElement) profile.findElement(getValue(prms, "okId"))).control;
		// The OK listener receives the profile, inputId, executor, dialog and signal.
		okButton.setOnClickListener(new InputSubmitListener(this, profile, getValue(prms, "inputId"), owner, dialog,
				getValue(prms, "signal")));
		ViewElement cancel = (ViewElement) profile.findElement(getValue(prms, "cancelId"));
		// The cancel element is optional; without a View under cancelId, no cancel handler is set.
		if (cancel != null && cancel.control instanceof View) {
			((View) cancel.control).setOnClickListener(new DismissDialogListener(this, dialog));
		}
		// As with the radio list, showing the dialog is posted to the UI thread.
		host.runOnUiThread(new ShowDialogRunnable(this, dialog));
	}
}
