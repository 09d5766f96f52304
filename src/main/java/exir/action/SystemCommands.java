/*
 * Runs built-in script commands by name. runSystemCommand matches the command string against a
 * fixed list and reads inputs from the VariableTable. It writes results into variables fetched
 * from the CommandExecutor by each output parameter's display name. Commands that touch the
 * platform (settings store, browser, SMS, download) branch on ExitDialogs.ready, which
 * getApplication also reports as "Android" or "Java". Downloads run through DownloadTask on the UI
 * thread and share the static downloader field with its callback and cancel listener. A name that
 * matches nothing goes to the WorkflowEngine session, if one exists.
 */
package exir.action;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;

import com.garrinix.DefaultApp;

import compat.lib.errors.AppException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.cache.SqliteStore;
import exir.command.CommandExecutor;
import exir.config.Language;
import exir.config.LanguageEntry;
import exir.element.Element;
import exir.flow.WorkflowEngine;
import exir.pageManager.ExirFormPage;
import sama.framework.misc.Logger;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.PortletCallback;
import sama.framework.app.StreamUtils;
import sama.framework.download.FileDownloader;
import sama.framework.islamic.CalendarData;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;
import sama.framework.location.LocationTracker;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.ListItem;
import sama.framework.misc.PrayerTimes;
import sama.framework.text2.StringUtils;
import sama.framework.command.CommandQueue;

public class SystemCommands implements PortletCallback {
	/**
	 * Created anew by each sendSms call and shown only after SmsManager accepts the message.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Returns the active activity's selectImage result when it is an ExirFormPage, otherwise null.
	 */
	private static String getCurrentActivity(VariableTable prms){
		Activity activity = AppViewer.getInstance().getActiveActivity();
		return (activity instanceof ExirFormPage) ? ((ExirFormPage) activity).selectImage() : null;
	}
	/**
	 * Reads a setting from the global SQLite store. When CommonUtils.enabled is false it returns
	 * the empty string rather than null.
	 */
	public static String getSetting(VariableTable prms, String settingName){
		if(CommonUtils.enabled){
			SqliteStore store = new SqliteStore();
			store.getGlobalPath();
			return store.getSetting(settingName);
		}
		else return "";
	}

	/**
	 * Holds the single current downloader. DownloadTask assigns it, DownloadCallback reads its
	 * fileName and DownloadCancelListener sets its cancelled flag, so a new download replaces the
	 * previous reference.
	 */
	static FileDownloader downloader;

	/**
	 * Posts the task to the current portlet's UI thread, because the task creates and shows an
	 * Android dialog.
	 */
	private static void startDownload(final CommandExecutor context, final String url, final String fileName, final String folderName,
			final String callbackSignal, final String callbackNotSignal, final String resultPath, final boolean isExternal, final String cookies) {
		Runnable task = new DownloadTask(isExternal, folderName, resultPath, context, callbackSignal, callbackNotSignal, url, fileName, cookies);
		AppViewer.getInstance().getCurrentPortlet().runOnUiThread(task);

	}

	/**
	 * Adds the row to resultDS once per value, then climbs to its parent. The parent value's
	 * position in leafs is used as a row index into inputDS, so inputDS must be the source whose
	 * row order built leafs. Example: row 0 has value 5 and parent 0, row 1 has value 9 and parent
	 * 5. Matching row 1 adds 9, finds 5 at index 0 and adds row 0, then looks up 0, finds nothing
	 * and stops.
	 */
	private static void collectTreeNodes(Row row, DataSource inputDS, DataSource resultDS, int valueIndex, int parentIndex, Vector leafs, Vector added){
		int value = Integer.valueOf(row.getValue(valueIndex)).intValue();
		int parent = Integer.valueOf(row.getValue(parentIndex)).intValue();

		if (!added.contains(value)) {
			resultDS.append(row);
			added.add(value);
		}
		int parentIndexInLeafs = leafs.indexOf(parent);
		if (parentIndexInLeafs >= 0) {
			Row parentRow = (Row)inputDS.getRows().get(parentIndexInLeafs);
			collectTreeNodes(parentRow, inputDS, resultDS, valueIndex, parentIndex, leafs, added);
		}
	}

	/**
	 * Double indirection: the "path" parameter's display name names a variable whose value names a
	 * second variable. That second variable's value becomes Language.path, and the cached keys and
	 * entries are cleared before getInstance is called.
	 */
	private static void loadLanguageFromCard(VariableTable prms, CommandExecutor owner) {
		String pathP = prms.get("path").getDisplayName();
		Variable pathV = owner.getVariable(owner.getVariable(pathP).getValue());
		String pathValue = pathV.getValue();
		String absPath = pathValue;
		Language.path = absPath;
		Language.keys = null;
		Language.entries = null;
		Language.getInstance();
	}

	private static void searchInDatasourceOfTree(VariableTable prms, CommandExecutor owner, Element element){

		// The walk stops once more than this many rows (matches plus their ancestors) are in the
		// result, that is, at 51.
		final int searchCountOk = 50;

		String str = owner.getVariable(prms.get("phrase").getDisplayName()).getValue();
		String result = owner.getVariable(prms.get("datasource").getDisplayName()).getValue();
		String temp = "";
		// sdcardPath is optional. Any failure reading it is printed and leaves the path empty,
		// which selects loadFrom below instead of a query file.
		try {
			temp = owner.getVariable(prms.get("sdcardPath").getDisplayName()).getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String str12 = temp;
		final String name4 = prms.get("titleField").getValue();
		final String name5 = prms.get("valueField").getValue();
		final String name6 = prms.get("parentField").getValue();
		final String name8 = prms.get("hasChildField").getValue();

		long startTime = System.currentTimeMillis();

		DataSource dataSource = element.getModel().getTable(owner, result, str12);
		if (str12 == null || str12.length() == 0) {
			dataSource.loadFrom(element);
		} else {
			// The query file name always ends in ".s": "books" becomes "books.s", while "books.s"
			// is kept as is.
			String md5 = (str12.endsWith(".s")) ? str12 : (str12 + ".s");
			dataSource.loadFromQuery(element, md5);
		}
		long loadFinishedTime = System.currentTimeMillis();

		long timeToLoad = loadFinishedTime - startTime;

		// resultDS collects the matched rows and their ancestors and is published as the result
		// data source.
		final DataSource resultDS = new DataSource(dataSource, element.getModel());
		final DataSource inputDS = new DataSource(dataSource, element.getModel());

		int titleIndex = dataSource.indexOfField(name4);
		int valueIndex = dataSource.indexOfField(name5);
		int parentIndex = dataSource.indexOfField(name6);
		int hasChildIndex = dataSource.indexOfField(name8);

		int itemCount = 0;
		Vector leafs = new Vector();
		Vector added = new Vector();

		// The first pass records every row's value field as an integer in row order, so a value's
		// index in leafs equals its row index in dataSource. A non-numeric value throws
		// NumberFormatException.
		Enumeration resEnum = dataSource.rowEnumeration();
		while (resEnum.hasMoreElements()) {
			Row row = (Row)resEnum.nextElement();

			int value = Integer.valueOf(row.getValue(valueIndex)).intValue();
			leafs.add(value);
		}
		long reverseListTime = System.currentTimeMillis();
		long timeToReverse = reverseListTime - loadFinishedTime;

		boolean isLimited = false;
		Enumeration rowEnum = dataSource.rowEnumeration();
		while (rowEnum.hasMoreElements()) {
			Row row = (Row)rowEnum.nextElement();

			// Only rows whose child flag is exactly "true" count as branches; any other text marks
			// a leaf that is searched.
			boolean hasChild = row.getValue(hasChildIndex).compareTo("true") == 0;

			if (!hasChild) {
				// Case-sensitive substring match on the title field, so an empty phrase matches
				// every leaf.
				if (row.getValue(titleIndex).contains(str)) {
					collectTreeNodes(row, dataSource, resultDS, valueIndex, parentIndex, leafs, added);
				}

				// The cap is checked after each leaf. Ancestors count too, so a single match can
				// push the total past the limit.
				if (added.size() > searchCountOk) {
					isLimited = true;
					break;
				}
				itemCount ++;
			}
		}
		long searchFinishedTime = System.currentTimeMillis();
		long timeToSearch = searchFinishedTime - reverseListTime;
		long totalTime = searchFinishedTime - startTime;

		// Publishes the result data source and a "true"/"false" flag saying whether the search
		// stopped at the cap.
		Variable resultVar = owner.getVariable(prms.get("resultDatasource").getDisplayName());
		resultVar.setDataSource(resultDS);

		Variable resultVar2 = owner.getVariable(prms.get("resultMax").getDisplayName());
		resultVar2.setValue((isLimited)?"true":"false");
	}

	/**
	 * Upsert keyed on the setting name. The subselect reuses the existing row's id when the key
	 * exists, so INSERT OR REPLACE overwrites that row, and yields NULL for a new key. Both texts
	 * go through escapeSql: key user's becomes 'user''s'. Nothing is written when
	 * CommonUtils.enabled is false.
	 */
	public static void saveSetting(VariableTable prms, String settingName, String value){
		if(CommonUtils.enabled){
			SqliteStore store = new SqliteStore();
			store.getGlobalPath();
			String key = escapeSql(settingName);
			String sql =
				"INSERT OR REPLACE INTO setting (id, key, value) VALUES ((select id from setting where key = '" + key + "'), '" + key + "', '" + escapeSql(value) + "');";

			store.executeSql(sql, "global");
		}
	}

	// Doubles single quotes so a value cannot close the SQL string literal
	private static String escapeSql(String text) {
		return text == null ? null : text.replace("'", "''");
	}

	/**
	 * Matches the exact, case-sensitive command name. Input values come from getValue on a
	 * parameter. Output variables are looked up in context by the output parameter's display name,
	 * so the parameter names the destination rather than holding it.
	 */
	public static void runSystemCommand(String commandName_, VariableTable prms, CommandExecutor context, Element element) {
		Logger.log("System command run: " + commandName_);
		// Stores the length of the "variable" parameter's value as a decimal string, for example
		// "abc" gives "3".
		if (commandName_.equals("getLength")) {
			String str2 = prms.get("variable").getValue();
			int len = str2.length();
			Variable var = context.getVariable(prms.get("to").getDisplayName());
			var.setValue(String.valueOf(len));
		} else if (commandName_.equals("getApplication")) {
			String appType = "";
			if(ExitDialogs.ready) {
				appType = "Android";
			} else {
				appType = "Java";
			}
			Variable var = context.getVariable(prms.get("to").getDisplayName());
			var.setValue(appType);
		} else if (commandName_.equals("striphtml")) {
			// The HTML is turned into plain text and trimmed before it is stored.
			String from = prms.get("from").getValue();
			from = StringUtils.htmlToText(from);
			from = from.trim();
			Variable var = context.getVariable(prms.get("to").getDisplayName());
			var.setValue(String.valueOf(from));
		} else if (commandName_.equals("getToday")) {
			HijriDate date = TabularCalendar.today();
			Variable var = context.getVariable(prms.get("to").getDisplayName());
			var.setValue(String.valueOf(date.toString()));
		} else if (commandName_.equals("stringReplace")) {
			String fromStr = prms.get("from").getValue();
			String oldOne = prms.get("oldOne").getValue();
			String newOne = prms.get("newOne").getValue();

			// Both paths replace oldOne with newOne in fromStr. The Android path uses replaceText,
			// and the other edits a StringBuffer in place.
			if(ExitDialogs.ready) {
				String newStr = StringUtils.replaceText(fromStr, oldOne, newOne);
				Variable var = context.getVariable(prms.get("to").getDisplayName());
				var.setValue(newStr);
			} else {
				StringBuffer b = new StringBuffer(fromStr);
				StringUtils.replaceInBuffer(b, oldOne, newOne);
				Variable var = context.getVariable(prms.get("to").getDisplayName());
				var.setValue(b.toString());
			}
		}else if(commandName_.equals("saveSettings")){
			String key = prms.get("key").getValue();
			String value = prms.get("value").getValue();
			if(ExitDialogs.ready)
				saveSetting(prms, key, value);
			else
				saveSettingStub(prms, key, value);
		}else if(commandName_.equals("getSettings")){
			String key = prms.get("key").getValue();
			// The target is the variable named by the "value" parameter's display name, not by its
			// value.
			String varName = prms.get("value").getDisplayName();
			if(ExitDialogs.ready)
				context.getVariable(varName).setValue(getSetting(prms, key));
			else
				context.getVariable(varName).setValue(getSettingFromWeb(prms, key));
		}else if(commandName_.equals("selectImage")){
			// The variable is written only on Android and is left unchanged elsewhere.
			String varName = prms.get("value").getDisplayName();
			if(ExitDialogs.ready)
				context.getVariable(varName).setValue(getCurrentActivity(prms));
		}
		//"subString" command
		else if (commandName_.equals("subString")){
				// Uses String.substring, so start is inclusive and end exclusive: "abcdef" with 1
				// and 4 gives "bcd". Indexes out of range throw StringIndexOutOfBoundsException,
				// which is not caught here.
				Variable var1 = prms.get("fromVariable");
				int startI = prms.get("start").getInt();
				int endI = prms.get("end").getInt();
				Variable var2 = context.getVariable(prms.get("toVariable").getDisplayName());
				String str = var1.getValue().substring(startI, endI);
				var2.setValue(str);
		} else {
		// "getKernelVersion" is also passed on down the chain below
		if (commandName_.equals("getKernelVersion")) {
			// Reports StreamUtils.intSize as the version. Any failure is printed and ignored.
			try {
				Variable var = context.getVariable(prms.get("to").getDisplayName());
				var.setValue(String.valueOf(StreamUtils.intSize));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// Parses fromJalali into a HijriDate, converts it with CalendarData.toGregorian and stores
		// the trimmed text form.
		if(commandName_.equals("jalali2GregorianDate")){
			String jalaliDate = prms.get("fromJalali").getValue();
			HijriDate inputDate = new HijriDate(jalaliDate);
			String gregorianDate = CalendarData.toGregorian(inputDate).toString().trim();
			Variable var = context.getVariable(prms.get("toGregorian").getDisplayName());
			var.setValue(String.valueOf(gregorianDate));
		}  else if(commandName_.equals("gotoWebAddress")){
			// On Android the URL opens through an ACTION_VIEW intent on the current activity.
			// Otherwise it is handed to ExitDialogs.instance.throwError and any AppException is
			// printed.
			if(ExitDialogs.ready) {
				String url = prms.get("url").getValue();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				DefaultApp.getCurrentActivity().startActivity(intent);
			} else {
				String url = prms.get("url").getValue();
				try {
					ExitDialogs.instance.throwError(url);
				} catch(AppException ex) {
					ex.printStackTrace();
				}
			}
		} else if(commandName_.equals("saveDataSource")){
			String dataSourceName = prms.get("dataSource").getDisplayName();
			Variable dsPathVar = context.getVariable(dataSourceName);
			DataSource dataSource = dsPathVar.getDataSource();
			// The persister's batch insert is used only when both the platform flag and
			// CommonUtils.isEnabled() are true. Otherwise persistence is switched on just for the
			// flush and off again.
			if(ExitDialogs.ready && CommonUtils.isEnabled()) {
				element.getModel().persister.batchInsert(dataSource);
			} else {
				dataSource.setPersistent(true);
				dataSource.flush();
				dataSource.setPersistent(false);
			}
		} else if(commandName_.equals("PhoneCall")){
			String phoneNumber;
			phoneNumber = prms.get("phoneNumber").getValue();
			CommonUtils.dialPhone(phoneNumber);
		}
		else if(commandName_.equals("toMD5")){
			String text = prms.get("from").getValue();
			String md5Name = prms.get("to").getDisplayName();
			String md5;
			try {
				// If hashing fails, the trace is printed and the target variable keeps its old
				// value.
				md5 = CommonUtils.md5Text(text);
				Variable md5Var = context.getVariable(md5Name);
				md5Var.setValue(md5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if(commandName_.equals("GpsConnect")){
			LocationTracker.getInstance().start();
		}
		else if(commandName_.equals("GpsGetMyLocation")){
			// Latitude and longitude are read right after refresh and written as decimal strings
			// to the variables named by the two parameters.
			LocationTracker.getInstance().refresh();

			//return two variables
			//latitude and longitude

				CommandExecutor owner = context;
				String dataSourceName1 = prms.get("latitude").getDisplayName();
				Variable dataSourceVar1 = owner.getVariable(dataSourceName1);
				dataSourceVar1.setValue(String.valueOf(String.valueOf(LocationTracker.getInstance().latitude)));

				String dataSourceName2 = prms.get("longitude").getDisplayName();
				Variable dataSourceVar2 = owner.getVariable(dataSourceName2);
				dataSourceVar2.setValue(String.valueOf(String.valueOf(LocationTracker.getInstance().longitude)));


		}
		else if(commandName_.equals("SMSSend")){
			String phone = prms.get("toPhone").getValue();
			String message = prms.get("message").getValue();
			// SMS is sent only on Android. Elsewhere a ListItem is built from the phone and
			// message and discarded.
			if(ExitDialogs.ready) {
			    sendSms(phone, message);
			} else {
				new ListItem(phone, message, null, null, 0);
			}
		}
		else if(commandName_.equals("LanguageSet")){
			// The chosen index is stored in the default entry even when no entry exists for it.
			// Only when the entry exists are its enabled flag and text copied, the default font
			// cleared, and the text mode set (2 when disabled, 0 when enabled). The default entry
			// is saved in every case.
			int index = prms.get("languageIndex").getInt();
			LanguageEntry defaultEntry = Language.getInstance().getDefaultEntry();
			LanguageEntry selectedEntry = Language.getInstance().getEntry(index);
			defaultEntry.index = index;
			if (selectedEntry != null) {
				defaultEntry.enabled = selectedEntry.enabled;
				defaultEntry.text = selectedEntry.text;
				CommandQueue.defaultFont = null;
				if (!defaultEntry.enabled) {
					sama.framework.locale.TextSource.setMode(2);
				} else {
					sama.framework.locale.TextSource.setMode(0);
				}
			}
			Language.getInstance().updateRecord(defaultEntry);

		}
		else if(commandName_.equals("LanguageGet")){
			// Writes the default entry's stored index, the one LanguageSet last saved.
			String languagename = prms.get("toVariable").getDisplayName();
			LanguageEntry defaultEntry = Language.getInstance().getDefaultEntry();
			int index = defaultEntry.index;
			Variable languageVar = context.getVariable(languagename);
			languageVar.setValue(String.valueOf(String.valueOf(index)));

		}
		else if(commandName_.equals("LanguageGetList")){
			// Appends one row per language, with its text in column 0, to the data source already
			// bound to the variable, then flushes and rebinds it.
			String result = prms.get("toDataSource").getDisplayName();

			Vector entries = Language.getInstance().getEntries();
			DataSource dataSource = context.getVariable(result).getDataSource();
			for (int i = 0; i < entries.size(); i++) {
				Row row = new Row(dataSource, dataSource.createEmptyRow());
				row.setValue(0, ((LanguageEntry)entries.elementAt(i)).text);
				dataSource.append(row);
			}
			dataSource.flush();
			context.getVariable(result).setDataSource(dataSource);
		}
		else if (commandName_.equals("deallocateTable")) {
			// Every parameter is processed. A display name starting with "$" names a variable
			// whose data source rows are cleared. Any other name is a variable whose value names a
			// model table to deallocate. Garbage collection is requested afterwards.
			String[] variableNames = prms.names();
			String name;
			if (variableNames != null) {
				for (int i = 0; i < variableNames.length; i++) {
					name = prms.get(variableNames[i]).getDisplayName();
					Logger.log("variableName : " + name);
					if (name != null) {
						if (!name.startsWith("$")) {
							name = (context.getVariable(name)).getValue();
							element.getModel().deallocateTable(name);
						} else {
							Variable tempVar = context.getVariable(name);
							DataSource ds = tempVar.getDataSource();
							if (ds != null) {
								ds.clearRows();
							}
						}
					}
				}
			}
			CommonUtils.runGc();
		}else if(commandName_.equals("downloadWebAddress")){
			downloadWebAddress(prms, context);
		}
		else if(commandName_.equals("LanguageReadFromcard")){
			loadLanguageFromCard(prms, context);
		}

		else if(commandName_.equals("datasourceToString")){
			datasourceToString(prms, context, element);
		}
		else if(commandName_.equals("stringToDatasource")){
			stringToDatasource(prms, context, element);
		}
		else if(commandName_.equals("splitString")){
			splitString(prms, context, element);
		}
		else if(commandName_.equals("getPrayTime")){
			getPrayTime(prms, context, element);
		}
		else if(commandName_.equals("searchInDatasourceOfTree")){
			searchInDatasourceOfTree(prms, context, element);
		}
		else {
			// Unmatched names go to the workflow session when one exists; otherwise the command
			// does nothing.
			if (WorkflowEngine.session != null) {
				WorkflowEngine.session.runCommand(commandName_, prms, context, element);
			}
		}
		}
	}
	/**
	 * Registers new receivers for the "SMS_SENT" and "SMS_DELIVERED" broadcasts on the active
	 * activity before sending, so the pending intents have listeners. Each call registers another
	 * pair. If anything throws, the trace is printed and the dialog is never shown.
	 */
	private static void sendSms(final String number, final String text) {
		progressDialog = new ProgressDialog(AppViewer.getInstance().getActiveActivity());
		progressDialog.setMessage("\u0644\u0637\u0641\u0627 \u06a9\u0645\u064a \u0635\u0628\u0631 \u06a9\u0646\u064a\u062f");

		try {
		    PendingIntent sentPI = PendingIntent.getBroadcast(AppViewer.getInstance().getActiveActivity(), 0,
		            new Intent("SMS_SENT"), 0);

		    PendingIntent deliveredPI = PendingIntent.getBroadcast(AppViewer.getInstance().getActiveActivity(), 0,
		            new Intent("SMS_DELIVERED"), 0);

		    //---when the SMS has been sent---
		    AppViewer.getInstance().getActiveActivity().registerReceiver(new SmsSentReceiver(), new IntentFilter("SMS_SENT"));

		    //---when the SMS has been delivered---
		    AppViewer.getInstance().getActiveActivity().registerReceiver(new SmsDeliveredReceiver(), new IntentFilter(
		            "SMS_DELIVERED"));

		    SmsManager sms = SmsManager.getDefault();
		    sms.sendTextMessage(number, null, text, sentPI, deliveredPI);
	    	progressDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private static void saveSettingStub(VariableTable prms,	String settingName, String value) {

	}
	private static String getSettingFromWeb(VariableTable prms, String settingName) {
		return null;
	}
	/**
	 * Missing optional parameters become empty strings, and cookies become null. isExternal is
	 * true only for a case-insensitive "true". resultPath holds the display name of the variable
	 * that will receive the final file path.
	 */
	private static void downloadWebAddress(VariableTable prms, CommandExecutor context) {
		String url = prms.get("url").getValue();
		// Example: "a?x=1@y=2" becomes "a?x=1&y=2".
		url = url.replace('@', '&');
		String fileName = prms.get("fileName") != null ? prms.get("fileName").getValue() : "";
		String folderName = prms.get("downloadFolderName") != null ? prms.get("downloadFolderName").getValue() : "";
		String callDown = prms.get("callDownloadedSignal") != null ? prms.get("callDownloadedSignal").getValue() : "";
		String callNonDown = prms.get("callNoDownloadedSignal") != null ? prms.get("callNoDownloadedSignal").getValue() : "";
		String cookies = prms.get("cookies") != null ? prms.get("cookies").getValue() : null;
		Variable isExternalVar = prms.get("isExternal");
		String isExternalValue = null;
		if (isExternalVar != null) {
			isExternalValue = isExternalVar.getValue();
		}
		boolean isExternal = false;
		if (isExternalValue != null) {
			if (isExternalValue.toLowerCase().compareTo("true") == 0) {
				isExternal = true;
			}
		}

		String resultPath = null;

		if (prms.get("resultPath") != null) {
			resultPath = (prms.get("resultPath")).getDisplayName();
		}
		// Off Android no download happens: a toast is shown and the URL goes to throwError.
		if(ExitDialogs.ready) {
			startDownload(context, url, fileName, folderName, callDown, callNonDown, resultPath, isExternal, cookies);
		} else {
			AppViewer.getInstance().getCurrentPortlet().showToast("\u0627\u0631\u0633\u0627\u0644 \u0622\u062f\u0631\u0633 \u0628\u0647 \u0645\u0631\u0648\u0631\u06af\u0631");
			try {
				ExitDialogs.instance.throwError(url);
			} catch (AppException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Parses year, month, day and coordinates from text, so any non-numeric input throws
	 * NumberFormatException. Month is 1-based in the input and is turned into Calendar's 0-based
	 * month.
	 */
	private static void getPrayTime(VariableTable prms, CommandExecutor context, Element element){
		String year = prms.get("year").getValue();
		String month = prms.get("month").getValue();
		String day = prms.get("day").getValue();
		String latitudeTmp = prms.get("latitude").getValue();
		String longitudeTmp = prms.get("longitude").getValue();
		double latitude = Double.parseDouble(latitudeTmp);
		double longitude = Double.parseDouble(longitudeTmp);


		PrayerTimes pt = new PrayerTimes();
		pt.setTimeFormat(0);
		pt.setCalcMethod(6);
		pt.setAsrMethod(0);
		pt.setHighLatMethod(3);

		Calendar date = Calendar.getInstance();
		date.set(Calendar.YEAR, Integer.valueOf(year).intValue());
		date.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		date.set(Calendar.DATE, Integer.parseInt(day));
		// month and day as MMDD, e.g. March 21 -> 321
		int intMonthDay = Integer.parseInt(month) * 100 + Integer.parseInt(day);

		// one hour offset between March 21 and September 22
		if (intMonthDay > 320 && intMonthDay < 923) {
			// Example: March 21 gives 321, which is inside the range, so all seven offsets are 60.
			// September 23 gives 923, which falls to the zero offsets.
			int[] offsets = {60, 60, 60, 60, 60, 60, 60};
			pt.setOffsets(offsets);
		} else {
			int[] offsets = {0, 0, 0, 0, 0, 0, 0};
			pt.setOffsets(offsets);
		}

		// The printing loop writes every name and time pair to standard output.
		ArrayList prayerTimes = pt.getPrayerTimes(date, latitude, longitude, 3.5);
		ArrayList prayerNames = pt.getTimeNames();

		for (int i = 0; i < prayerTimes.size(); i++){
			System.out.println(prayerNames.get(i) + " - " + prayerTimes.get(i));
		}

		// Each time is found by name in getTimeNames and stored in the variable named by the
		// matching parameter. A name that is absent gives index -1, and get then throws.
		int fajrIndex = prayerNames.indexOf("Fajr");
		Variable fajrVar = context.getVariable(prms.get("Fajr").getDisplayName());
		fajrVar.setValue((String)prayerTimes.get(fajrIndex));

		int sunriseIndex = prayerNames.indexOf("Sunrise");
		Variable sunriseVar = context.getVariable(prms.get("Sunrise").getDisplayName());
		sunriseVar.setValue((String)prayerTimes.get(sunriseIndex));

		int dhuhrIndex = prayerNames.indexOf("Dhuhr");
		Variable dhuhrVar = context.getVariable(prms.get("Dhuhr").getDisplayName());
		dhuhrVar.setValue((String)prayerTimes.get(dhuhrIndex));

		int asrIndex = prayerNames.indexOf("Asr");
		Variable asrVar = context.getVariable(prms.get("Asr").getDisplayName());
		asrVar.setValue((String)prayerTimes.get(asrIndex));

		int sunsetIndex = prayerNames.indexOf("Sunset");
		Variable sunsetVar = context.getVariable(prms.get("Sunset").getDisplayName());
		sunsetVar.setValue((String)prayerTimes.get(sunsetIndex));

		int maghribIndex = prayerNames.indexOf("Maghrib");
		Variable maghribVar = context.getVariable(prms.get("Maghrib").getDisplayName());
		maghribVar.setValue((String)prayerTimes.get(maghribIndex));

		int ishaIndex = prayerNames.indexOf("Isha");
		Variable ishaVar = context.getVariable(prms.get("Isha").getDisplayName());
		ishaVar.setValue((String)prayerTimes.get(ishaIndex));
	}


	/**
	 * Takes the index-th piece of the string; an index past the last piece leaves the result
	 * empty.
	 */
	private static void splitString(VariableTable prms, CommandExecutor context, Element element) {
		String string = prms.get("string").getValue();
		String delimiter = prms.get("delimiter").getValue();
		int index = prms.get("index").getInt();
		String resultValue = "";
		String resultName = prms.get("result").getDisplayName();
		try {
			// Quoting makes the delimiter literal, so "a.b.c" split on "." at index 1 gives "b"
			// rather than treating "." as a regex.
			delimiter = Pattern.quote(delimiter);
			String[] split = string.split(delimiter);
			if (split.length > index) {
				resultValue = split[index];
			}
			Variable result = context.getVariable(resultName);
			result.setValue(resultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serialises the data source to bytes, Base64-encodes them and writes the text into the
	 * "string" parameter's own variable, not one looked up in context.
	 */
	private static void datasourceToString(VariableTable prms, CommandExecutor context, Element element) {
		String encoded = CommonUtils.encodeBase64(prms.get("datasource").getDataSource().toBytes());
		Variable stringHolder = prms.get("string");
		stringHolder.setValue(encoded);
	}
	/**
	 * The reverse of datasourceToString: Base64 text is decoded and restored into a new DataSource
	 * on the element's model, which is bound to the "datasource" parameter's variable.
	 */
	private static void stringToDatasource(VariableTable prms, CommandExecutor context, Element element) {
		String encoded = prms.get("string").getValue();
		DataSource newDS = new DataSource("", true, 0L, "", element.getModel());
		newDS.restore(CommonUtils.decodeBase64(encoded));

		Variable stringHolder = prms.get("datasource");
		stringHolder.setDataSource(newDS);
	}
}
