/*
 * The main launcher page. On creation it stores itself as the static instance, pushes screen size,
 * context and assets into framework globals, empties the first-page file, builds the menu, and
 * starts the news loader and the check for new services. showMenu picks the menu style from the
 * configuration. openCategory turns a chosen group into today's page, the exit dialog, a single
 * service or the services list. refreshContent and run rebuild the menu on the UI thread.
 */
package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.AnimationResources;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.adapter.IconRowAdapter;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.engine.NavigationHandler;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.pages.advanceMenu.AdvanceMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.AdvanceMenuController;
import com.ralvivik.mobile.portal.pages.advanceMenu.CycleMenuBuilder;
import com.ralvivik.mobile.portal.pages.advanceMenu.LibraryMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.TableMenuLayout;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;
import com.ralvivik.mobile.portal.utils.adapters.MasterMenuAdapter;

import java.util.Vector;

import exir.action.SystemCommands;
import exir.config.Language;
import exir.config.LanguageEntry;
import exir.flow.WorkflowEngine;
import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

/**
 * The main page: the menu of the service groups, in the style chosen by
 * AppConfig.selectedIndex, followed by the update and the exit items.
 */
public class FirstPage extends DefaultApp implements Runnable {
	/**
	 * Static handle to the latest created instance, read through getInstance. isOpen is true
	 * between onCreate and onDestroy.
	 */
	public static FirstPage activity;
	public static boolean isOpen = false;

	Dialog languageDialog;
	String newsText;
	private Dialog exitDialog;
	private AdvanceMenuController menuController;

	public static FirstPage getInstance() {
		return activity;
	}

	/**
	 * applyConfig already sets the screen size from the resource metrics. This then overwrites it
	 * with the default display's metrics.
	 */
	public static void openModule(WindowManager windowManager, AppConfig config, Activity context) {
		applyConfig(context, config);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		AppViewer.setScreenWidth(metrics.widthPixels);
		AppViewer.setScreenHeight(metrics.heightPixels);
	}

	public static void applyConfig(Context context, AppConfig config) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		AppViewer.setScreenWidth(metrics.widthPixels);
		AppViewer.setScreenHeight(metrics.heightPixels);
		AppViewer.appContext = context;
		ImageLoader.assets = context.getAssets();
		WorkflowEngine.session = NavigationHandler.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		isOpen = true;
		AppConfig config = AppConfig.getInstance();
		openModule(getWindowManager(), config, this);
		// The first-page file is reset to empty text on every creation.
		CommonUtils.writeFile("", CommonUtils.getFirstPageFile(this).getPath());

		showMenu();
		if (config.dataPath != null && config.dataPath.length() > 0) {
			// News is loaded only when the configuration has a non-empty data path.
			new NewsLoader(this, config.dataPath).start();
		}
		// the update server's new and updated services, checked in the background: a page not on screen posts their notification
		new NewOrUpdatedServicesPage().start(1);
		Vector entries = Language.getInstance().getEntries();
		String language = SystemCommands.getSetting(null, "language");
		// The language picker appears only when more than one language exists and no language
		// setting is saved. For example, two entries and an empty setting show it.
		if (entries != null && entries.size() > 1 && (language == null || language.length() == 0)) {
			showLanguageDialog(entries);
		}
	}

	@Override
	protected void onDestroy() {
		isOpen = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// With a menu controller, back goes to the controller first, and the exit dialog appears
		// only when it returns true. Without a controller, back always asks to exit.
		if (menuController == null || menuController.onBackPressed()) {
			createExitDialog().show();
		}
	}

	private void showLanguageDialog(Vector entries) {
		String[] names = new String[entries.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((LanguageEntry) entries.elementAt(i)).text;
		}
		// The dialog is not cancelable, so the user must pick one. The listener gets the same
		// entries Vector, so a clicked index maps to the entry whose name sits at that position.
		languageDialog = new AlertDialog.Builder(this)
				.setItems(names, new LanguageSelectListener(this, entries))
				.setOnKeyListener(new FirstPageKeyListener(this))
				.setCancelable(false).create();
		languageDialog.show();
	}

	private void showMenu() {
		AppConfig config = AppConfig.getInstance();
		// The styles are 1 for the list, 2 for buttons, and 3 to 7 for the advanced, controller,
		// cycle, library and table menus. Any other value, 0 included, gives the three-column
		// grid.
		switch (config.selectedIndex) {
		case 1:
			showList();
			break;
		case 2:
			showButtons();
			break;
		case 3:
			new AdvanceMenu().initialize(this);
			break;
		case 4:
			// The controller is created once and reused across rebuilds, so onBackPressed always
			// talks to the same instance.
			if (menuController == null) {
				menuController = new AdvanceMenuController();
			}
			menuController.open(this);
			break;
		case 5:
			new CycleMenuBuilder().initMenu(this);
			break;
		case 6:
			new LibraryMenu().show(this);
			break;
		case 7:
			new TableMenuLayout().show(this);
			break;
		default:
			showGrid();
			break;
		}
		// The news marquee is run directly after the menu is built, and only once newsText has
		// been set.
		if (newsText != null) {
			new MarqueeRunnable(this, newsText).run();
		}
	}

	private void showGrid() {
		setContentView(ResourceLayouts.main_simple);
		int columns = 3;
		GridView grid = (GridView) findViewById(ResourceIds.gridView1);
		grid.setNumColumns(columns);
		grid.setAdapter(new IconRowAdapter(this, columns));
		grid.setOnItemClickListener(new FirstPageItemClickListener(this));
	}

	private void showList() {
		setContentView(ResourceLayouts.main_right);
		ListView list = (ListView) findViewById(ResourceIds.lst_groups);
		list.setAdapter(new MasterMenuAdapter(this));
		list.setOnItemClickListener(new FirstPageListClickListener(this));
	}

	private void showButtons() {
		setContentView(ResourceLayouts.main_center);
		LinearLayout menu = (LinearLayout) findViewById(ResourceIds.menu_list);
		menu.removeAllViews();
		// the groups, then the update and the exit items
		int count = MenuItem2.getItemCount() + 2;
		// MenuItem2.getItem must answer every index up to getItemCount() plus 1. For example, 5
		// groups give 7 buttons.
		for (int i = 0; i < count; i++) {
			Button button = new Button(this);
			button.setText(MenuItem2.getItem(i).title);
			button.setOnClickListener(new FirstPageButtonClickListener(this, i));
			menu.addView(button);
		}
	}

	void selectItem(int index) {
		openCategory(MenuItem2.getItemId(index));
	}

	public void openCategory(int groupId) {
		if (groupId == MenuItem2.todayItemId) {
			showToday();
		} else if (groupId == MenuItem2.exitItemId) {
			createExitDialog().show();
		} else {
			Vector services = new PortalDao().getServicesByPlace(groupId);
			// A group with exactly one service opens it directly. Zero or several services open
			// the services list for that group id.
			if (services.size() == 1) {
				((ServiceItem) services.elementAt(0)).reload();
			} else {
				Intent intent = new Intent(getBaseContext(), ServicesListPage.class);
				intent.putExtra("categoryId", groupId);
				startActivity(intent);
				overridePendingTransition(AnimationResources.zoom_enter, AnimationResources.zoom_exit);
			}
		}
	}

	public void showToday() {
		startActivity(new Intent(this, UpdateMenuPage.class));
	}

	public Dialog createExitDialog() {
		// The dialog is built once and cached, so repeated back presses show the same dialog.
		if (exitDialog == null) {
			exitDialog = new AlertDialog.Builder(this)
					.setTitle(" \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f \u061f")
					.setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new ExitDialogClickListener(this))
					.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new EmptyDialogClickListener(this)).create();
		}
		return exitDialog;
	}

	public void reloadFirstPage() {
		showMenu();
	}

	public void reload() {
		// Unlike reloadFirstPage, this refreshes the cached groups before rebuilding the menu.
		new PortalDao().cacheGroups();
		showMenu();
	}

	public void refreshContent() {
		// Can be called from any thread, since the rebuild itself is posted to the UI thread
		// through run().
		runOnUiThread(this);
	}

	@Override
	public void run() {
		showMenu();
	}
}
