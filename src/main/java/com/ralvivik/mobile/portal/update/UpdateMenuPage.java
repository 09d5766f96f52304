/*
 * Shows a three-row menu that opens the service pages. Row 0 opens AvailableListServicesPage. Rows
 * 1 and 2 open NewOrUpdatedServicesPage with "select" extras 1 and 2, which that page's
 * handleMenuSelection turns into checks with the flag true and false. These two rows open only
 * when NetworkState.isConnected() is true; otherwise the tap does nothing.
 */
package com.ralvivik.mobile.portal.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.DividerListPage;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.node.Label;

public class UpdateMenuPage extends Portlet implements AdapterView.OnItemClickListener{

	/**
	 * Public and static so NewOrUpdatedServicesPage.hideMenu can reuse it as its title.
	 */
	public static String title = "\u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u064a";	
	protected ListView listView;
	protected ArrayAdapter adapter;
	
	/**
	 * Identical to openUpdatedServices. Only the select value passed in, 2 from row 2, changes
	 * what the opened page does.
	 */
	private void openNewServices(int select){
		if (android.NetworkState.isConnected()){
			Intent intent = new Intent(this, NewOrUpdatedServicesPage.class);
			intent.putExtra("select", select);
			this.startActivity(intent);
		}
	}
	/**
	 * Row 1 passes 1 here. NewOrUpdatedServicesPage routes select 1 to installNewServices.
	 */
	private void openUpdatedServices(int select){
		if (android.NetworkState.isConnected()){
			Intent intent = new Intent(this, NewOrUpdatedServicesPage.class);
			intent.putExtra("select", select);
			this.startActivity(intent);
		}
	}
	/**
	 * The list view exists only after setContentView, so onCreate calls this last.
	 */
	private void setupList() {
		listView = (ListView) findViewById(ResourceIds.lst_main_menu);
		buildMenuItems();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	/**
	 * The labels' numbers 0 to 2 follow the list positions that onItemClick switches on, so the
	 * rows must stay in this order.
	 */
	private void buildMenuItems() {
		Vector menuItems = new Vector();
		menuItems.addElement(new Label(0, "\u0644\u064a\u0633\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0645\u0648\u062c\u0648\u062f"));
		menuItems.addElement(new Label(1, "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u0646\u0635\u0628 \u0634\u062f\u0647"));
		menuItems.addElement(new Label(2, "\u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633 \u0647\u0627\u064a \u062c\u062f\u064a\u062f"));
		adapter = this.createListAdapter(menuItems, "",	"", -1, -1, -1, -1);
	}	
	private void openAvailableServices(){
		Intent intent = new Intent(this, AvailableListServicesPage.class);
		this.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPortletView(new DividerListPage());
		super.onCreate(savedInstanceState);
		this.setTitleText(UpdateMenuPage.title);
		this.setContentView(ResourceLayouts.main_menu_list);
		this.setupList();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int posititon,
			long id) {
		// Positions other than 0 to 2 fall through and do nothing.
		switch (posititon) {
		case 0:
			this.openAvailableServices();
			break;
		case 1:
			this.openUpdatedServices(1);
			break;
		case 2:
			this.openNewServices(2);
			break;
		}
	}
}
