/*
 * Lists the installed services and deletes the one the user confirms. buildOptionsMenu fills the
 * list from PortalDao.getServiceNames() and fills serviceIds from getServiceIds(). A row at
 * position i is deleted through serviceIds.get(i), so the two lists must come back in the same
 * order. A click stores the position in selectedIndex and opens a confirm dialog. Its positive
 * button (ConfirmInstallListener) removes that id and rebuilds the list.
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
import com.ralvivik.mobile.portal.layout.FontSetup;
import com.ralvivik.mobile.portal.services.ServiceItem;

import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.Portlet;

public class AvailableListServicesPage extends Portlet implements AdapterView.OnItemClickListener {

	private Vector services;
	protected ListView listView;
	protected ArrayAdapter adapter;
	protected PortalDao servicesDb;
	protected int textColor = Color.BLACK;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Position of the last clicked row. ConfirmInstallListener reads it later as an index into
	 * serviceIds.
	 */
	int selectedIndex = 0;
	/**
	 * Ids that line up with the displayed names by position. They are replaced by every
	 * buildOptionsMenu call.
	 */
	LinkedList serviceIds = new LinkedList();
	
	/**
	 * Calls ServiceItem.preloadService on the id before the database row is deleted.
	 */
	void removeService(int id){
		ServiceItem.preloadService(id);
		servicesDb.deleteService(id);

	}

	/**
	 * Creates a fresh PortalDao on each call and reloads both the names and the ids. Then it
	 * attaches a new adapter, so the list reflects any deletion made just before.
	 */
	final void buildOptionsMenu() {
		setTitleText("\u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u06cc \u0646\u0635\u0628 \u0634\u062f\u0647");
		this.servicesDb = new PortalDao();
		listView = (ListView) findViewById(ResourceIds.lst_main_menu);
		buildAdapter();		
		serviceIds = hideMenu();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private LinkedList hideMenu() {
		return this.servicesDb.getServiceIds();
	}
	private void buildAdapter() {
		services = servicesDb.getServiceNames();
		adapter = this.createListAdapter(services, "", "", -1, -1, -1, -1);

	}
	/**
	 * A new builder is made on each click. The positive button deletes through
	 * ConfirmInstallListener and the negative one only dismisses the dialog.
	 */
	private void showConfirmDialog() {
		this.dialogBuilder = new AlertDialog.Builder(AvailableListServicesPage.this);
		this.dialogBuilder
				.setTitle(""
						+ "\u0622\u064a\u0627 \u0628\u0631\u0627\u06cc \u062d\u0630\u0641 \u0633\u0631\u0648\u06cc\u0633 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0627\u0637\u0645\u064a\u0646\u0627\u0646 \u062f\u0627\u0631\u064a\u062f\u061f\u200c"
						+ ""); 
		// Both listeners get this page so they can reach selectedIndex and serviceIds.
		this.dialogBuilder.setPositiveButton("\u062a\u0627\u064a\u064a\u062f",
				new ConfirmInstallListener(this));
		this.dialogBuilder.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DismissDialogListener(this));
		this.dialogBuilder.show();
		buildOptionsMenu();
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPortletView(new FontSetup());
		super.onCreate(savedInstanceState);
		setContentView(ResourceLayouts.main_menu_list);
		buildOptionsMenu();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Stored before the dialog is shown because the confirm listener reads it only when the
		// button is pressed.
		this.selectedIndex = position;
		this.showConfirmDialog();
	}

}
