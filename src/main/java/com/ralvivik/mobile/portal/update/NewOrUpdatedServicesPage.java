/*
 * Checks for new or updated services, lists them, and installs the one the user confirms. onCreate
 * binds the list view, sets listLoaded and passes the intent's "select" extra to start. start
 * creates the checker, the loader and the DAO, then asks the checker to check services.
 * showUpdateLists and showNewServices turn the checker's XML nodes into Label rows through
 * addMenuItems and post RefreshServiceListTask to the UI thread. A confirmed row reaches
 * startUpdate through ConfirmUpdateListener, and handleUpdateResult writes the loader's result to
 * the database.
 */
package com.ralvivik.mobile.portal.update;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.FontSetup;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.update.serviceupdate.ContentLoader;
import com.ralvivik.mobile.portal.update.serviceupdate.ServicesUpdateChecker;
import com.ralvivik.mobile.portal.utils.calendar.IslamicYearCache;

import exir.xml.XmlNode;

import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.StreamUtils;
import sama.framework.controls.node.Label;
import sama.framework.misc.CommonUtils;

public class NewOrUpdatedServicesPage extends Portlet implements AdapterView.OnItemClickListener{

	private LinkedList newServices;
	/**
	 * Static, so all instances share it, and each showUpdateLists call overwrites it.
	 */
	private static LinkedList updatedServices;
	protected ListView listView;
	protected ArrayAdapter adapter;
	protected PortalDao services;
	/**
	 * Set true only by hideMenu during onCreate. When it is false, checks go through
	 * checkServicesLater, lists are never shown, and showUpdateLists sends a summary notification
	 * instead.
	 */
	private boolean listLoaded;
	private ServicesUpdateChecker updateManager;
	private ContentLoader updateChecker;
	Vector menuItems;
	/**
	 * While true, a menu selection only calls refreshGroups and starts no check.
	 */
	public boolean busy = false;

	protected int textColor = Color.BLACK;
	
	/**
	 * The index is whatever onItemClick passed to showConfirmDialog, that is, the row label's
	 * level.
	 */
	void startUpdate(int index, boolean update){
		this.updateChecker.start(this, index, update);
	}
	/**
	 * Selection 1 checks with the flag true and 2 with false. Any other value, including the
	 * extra's default 0, starts nothing.
	 */
	private void handleMenuSelection(int menuSelection) {
		if (busy){
			updateManager.refreshGroups();
			return;
		}

		switch (menuSelection) {
		
		case 1:
			installNewServices();
			break;
			
		case 2:
			installUpdatedServices();
			break;
		}
	}
	/**
	 * Must run before start, because start's path reads listLoaded to choose between an immediate
	 * and a deferred check.
	 */
	private void hideMenu() {
		this.listView = (ListView) findViewById(ResourceIds.lst_main_menu);
		setTitleText(UpdateMenuPage.title);
		listLoaded = true;
	}
	/**
	 * Differs from installUpdatedServices only in passing true to the checker.
	 */
	private void installNewServices() {
		if (listLoaded){
			updateManager.checkServices(this, true);
		}else{
			updateManager.checkServicesLater(this, true);
		}
		return;
	}
	private void installUpdatedServices() {
		if (listLoaded){
			updateManager.checkServices(this, false);
		}else{
			updateManager.checkServicesLater(this, false);
		}
		return;
	}
	/**
	 * List rebuilding must happen on the UI thread, so it is posted as a task. Without listLoaded
	 * the built items are never shown.
	 */
	private void refreshList() {
			if (listLoaded){
				runOnUiThread(new RefreshServiceListTask(this));
			}
		}
	/**
	 * The toast is shown asynchronously because this can run off the UI thread, then the page
	 * finishes.
	 */
	private void finishWithSuccess(){
		showToastAsync("\u0633\u0631\u0648\u064a\u0633 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0646\u0635\u0628 \u0634\u062f");
		finish();
	}
	/**
	 * Must be called before startUpdate or handleUpdateResult, because it creates the objects they
	 * use.
	 */
	public void start(int selectedItem){
		this.updateManager = new ServicesUpdateChecker();
		this.updateChecker = new ContentLoader();
		this.services = new PortalDao();
		this.handleMenuSelection(selectedItem);
		return;
	}
	/**
	 * Posted to the UI thread. UpdateSummaryTask builds the notification text from these counts.
	 */
	public void showSummary(final int newCount, final int updatedCount, final Vector items){
		this.runOnUiThread(new UpdateSummaryTask(this, newCount, updatedCount, items));
	}
	/**
	 * The counts come from the raw lists, before addMenuItems drops any entries, so rows can be
	 * fewer than the counts.
	 */
	public void showUpdateLists(NewOrUpdatedServicesPage activity){
		this.newServices = updateManager.getNewServices();
		NewOrUpdatedServicesPage.updatedServices = this.updateManager.getUpdatedServices();
		int newCount = this.newServices.size();
		int updatedCount = NewOrUpdatedServicesPage.updatedServices.size();
		// With nothing to offer, the page finishes; the toast is posted first only when the list
		// was loaded.
		if (newCount == 0 && updatedCount == 0){
			if (this.listLoaded){
						runOnUiThread(new ShowNoUpdatesToastTask(this, activity));
			}
			finish();
			return;
		}
		// Entries from the new list are added first with weight 1, and entries from the updated
		// list follow with weight 0. onItemClick uses the weight to pick the dialog.
		this.menuItems = new Vector();
		addMenuItems(newCount, this.newServices, " (\u062c\u062f\u064a\u062f)", 1);
		addMenuItems(updatedCount, NewOrUpdatedServicesPage.updatedServices, " (\u0628\u0647 \u0631\u0648\u0632 \u0634\u062f\u0647)", 0);
		this.refreshList();
		// With no list on screen, the user is told through a notification instead.
		if (!this.listLoaded) this.showSummary(newCount, updatedCount, this.menuItems);
	}
	/**
	 * For each of the first count nodes, it reads the first child text of description, version and
	 * id.
	 */
	private void addMenuItems(int count, LinkedList services, String suffix, int weight){
		for (int l1 = 0; l1 < count; l1++){
			XmlNode n4 = (XmlNode)((XmlNode)services.get(l1)).getChild("description").children.elementAt(0);
			XmlNode n5 = (XmlNode)((XmlNode)services.get(l1)).getChild("version").children.elementAt(0);
			XmlNode n45 = ((XmlNode)services.get(l1)).getChild("SupportAndroid");
			XmlNode n55 = null;
			if (n45 != null){
				n55 = (XmlNode) n45.children.elementAt(0);
			}
			// A node is skipped only when SupportAndroid's first child text is exactly "False". A
			// missing SupportAndroid tag keeps the node.
			if (n55 != null && n55.text.compareTo("False") == 0) continue;
			XmlNode n65 = ((XmlNode)services.get(l1)).getChild("runningKernel");
			XmlNode n555 = null;
			if (n65 != null){
				n555 = (XmlNode) n65.children.elementAt(0);
			}
			XmlNode n6 = (XmlNode)((XmlNode)services.get(l1)).getChild("id").children.elementAt(0);		
			// spacing defaults to StreamUtils.intSize, and a runningKernel value replaces it. For
			// example, description "Weather", version "2.1" and a runningKernel above intSize give
			// "--Weather - 2.1" followed by the suffix.
			int spacing = StreamUtils.intSize;
			if (n555 != null) spacing = CommonUtils.parseIntOrMinusOne(n555.text);
			String t1 = ((spacing > StreamUtils.intSize)?"--":"") + n4.text + " - " + n5.text + suffix;
			// The id text must parse as an int, otherwise Integer.parseInt throws and the
			// remaining items are not added.
			Label item = new Label(Integer.parseInt(n6.text), t1);
			item.spacing = spacing;
			item.weight = weight;
			this.menuItems.addElement(item);
		}
	}
	/**
	 * Runs after the loader finishes and reads its parsed content, description, details and data
	 * file.
	 */
	public void handleUpdateResult(NewOrUpdatedServicesPage activity, boolean isNew){
		String detail = "";
		XmlNode node = this.updateChecker.getContent();
		if (node == null){
			showToastAsync("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
		}else{
			String updateSize = this.updateChecker.getDescription();
			String details = this.updateChecker.getDetails();
			// An empty data-file name ends the install with a toast and writes nothing.
			if (this.updateChecker.getDataFile().length() <= 0){
				showToastAsync("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u0646\u0627\u0628\u0639 \u062f\u0627\u062f\u0647");
			}else{
				// The stored path is the data-file name with "!" in front of it.
				String path = "!" + this.updateChecker.getDataFile();
				XmlNode service = (XmlNode)node.children.elementAt(0);
				XmlNode n5_1 = (XmlNode)service.getChild("version").children.elementAt(0);
				XmlNode n6 = service.getChild("Icon");
				XmlNode icon = null;
				// Icon and info are optional and fall back to an empty string. description,
				// showPlace, version and id must each have a first child.
				if (n6 != null && n6.children != null && n6.children.size() > 0)
					icon = (XmlNode)n6.children.elementAt(0);
				XmlNode n7 = (XmlNode)service.getChild("id").children.elementAt(0);
				XmlNode infoNode = service.getChild("info");
				if (infoNode.children.size() != 0)
				{
					XmlNode n8 = (XmlNode)infoNode.children.elementAt(0);
					detail = n8.text;
				}
				XmlNode desc = (XmlNode)service.getChild("description").children.elementAt(0);
				XmlNode n99 = (XmlNode)service.getChild("showPlace").children.elementAt(0);
				String iconPath = "";
				if (icon != null) iconPath = icon.text;
				String version = n5_1.text;
				int id = Integer.parseInt(n7.text);
				String name = desc.text;
				int place = Integer.parseInt(n99.text);
				// no resource array is passed along, so the count stays 0
				int resourceCount = 0;
				if (0 != 0)
					resourceCount = ((Object[]) null).length;
				try
				{
					// A row with mode > 0 is preloaded and then updated. A missing row, or one
					// with mode 0 or below, is inserted instead.
					ServiceItem s = this.services.getService(id);
					if (s != null && s.mode > 0){
						ServiceItem.preloadService(id);
						this.services.updateService(id, place, 1, name, 2, detail, path, details, updateSize, version, null, resourceCount, false, iconPath);				
					}else
						this.services.insertService(id, place, 1, name, 2, detail, path, details, updateSize, version, null, resourceCount, false, iconPath);				
				}
				catch (Exception e) {
					// A database failure shows the error toast on the UI thread and skips the
					// calendar and group steps.
					this.runOnUiThread(new ShowServiceErrorToastTask(this, activity));
					return;
				}
				try{
					// Only a match after the first character counts, because the test is indexOf >
					// 0. It clears the calendar cache, stores id as appVersion, saves the config
					// and refreshes the root FirstPage. Failures here are printed and do not stop
					// the install.
					if (updateSize.indexOf("\"showCalendar\"") > 0){
						IslamicYearCache.getInstance().clear();
						AppConfig.getInstance().appVersion = id;
						AppConfig.getInstance().saveConfig(AppConfig.getInstance());
						FirstPage p = (FirstPage)AppViewer.rootActivity;
						p.refreshContent();
					}			
				}catch(Exception e){
					e.printStackTrace();
				}
				// If no group exists for the service's place, groups are refreshed and the page
				// stays open; otherwise the page finishes with the success toast.
				if (!this.services.hasGroup(place))
					this.updateManager.refreshGroups();
				else
					finishWithSuccess();
			}
		}
	}
	/**
	 * selection and isUpdate are carried by ConfirmUpdateListener to startUpdate when the positive
	 * button is pressed.
	 */
	private void showConfirmDialog(final int selection, String message, final boolean isUpdate){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NewOrUpdatedServicesPage.this);
		dialogBuilder
				.setTitle(""
						+ message
						+ ""); 
		dialogBuilder.setPositiveButton("\u062a\u0627\u064a\u064a\u062f",
				new ConfirmUpdateListener(this, selection, isUpdate));
		dialogBuilder.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new CancelDialogListener(this));
		dialogBuilder.show();		
		dialogBuilder.setCancelable(false);
	}	
	/**
	 * Same as showUpdateLists, but only the new list is read, and no summary notification is sent.
	 */
	public void showNewServices(NewOrUpdatedServicesPage activity){
		this.newServices = updateManager.getNewServices();
		int newCount = this.newServices.size();
		if (newCount == 0){
			if (this.listLoaded)
						runOnUiThread(new ShowNoNewServicesToastTask(this, activity));
			finish();
			return;
		}
		this.menuItems = new Vector();
		addMenuItems(newCount, this.newServices, " (\u062c\u062f\u064a\u062f)", 1);
		this.refreshList();
	}
	/**
	 * Finishes this page, then reloads FirstPage on FirstPage's own UI thread.
	 */
	public void buildOptionsMenu(){
		this.finishWithSuccess();
		FirstPage.getInstance().runOnUiThread(new ReloadFirstPageTask(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPortletView(new FontSetup());
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLayouts.main_menu_list);
		this.hideMenu();
		// With no "select" extra, 0 is passed and start begins no check.
		start(this.getIntent().getIntExtra("select", 0));
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Indexes menuItems directly, which matches the adapter because RefreshServiceListTask
			// builds the adapter from the same vector.
			Label item = (Label)(this.menuItems.elementAt(position));
			int nameId = item.level;
			// A row whose spacing is above intSize, which addMenuItems marked with "--", gets only
			// an alert and offers no install.
			if (item.spacing > StreamUtils.intSize){
				showAlertDialog("\u0646\u0633\u062e\u0647 \u0646\u0635\u0628 \u0634\u062f\u0647 \u0628\u0631 \u0631\u0648\u06cc \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0642\u0627\u0628\u0644\u06cc\u062a \u0627\u062c\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0631\u0627 \u0646\u062f\u0627\u0631\u062f. \u0644\u0637\u0641\u0627 \u062c\u062f\u06cc\u062f\u062a\u0631\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646\u06cc\u062f.", "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc"
						, null);
			}else{
				// Weight 1 (a row from the new list) confirms with isUpdate false; any other
				// weight confirms with isUpdate true.
				if (item.weight == 1){
					this.showConfirmDialog(nameId, "\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u0646\u0635\u0628 \u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f \u0647\u0633\u062a\u064a\u062f\u061f\u200c\u0670", false);
				}else
					this.showConfirmDialog(nameId, "\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f \u0647\u0633\u062a\u064a\u062f\u061f\u200c\u0670", true);
			}
		return;
	}
}
