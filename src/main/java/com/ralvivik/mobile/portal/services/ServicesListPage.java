/*
 * Activity listing the services of the category given in the "categoryId" extra, starting a
 * service when its row is tapped. onCreate inflates the list layout, then hideMenu loads the
 * services, binds the adapter and sets the title.
 */
package com.ralvivik.mobile.portal.services;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.layout.DividerListPage;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.utils.adapters.MenuItemAdapter;

import exir.config.Language;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;

public class ServicesListPage extends Portlet implements AdapterView.OnItemClickListener {
	protected ListView listView;
	protected MenuItemAdapter adapter;
	protected Vector services;
	protected PortalDao repository;
	private int categoryId;

	private void hideMenu() {
		repository = new PortalDao();
		Bundle extras = getIntent().getExtras();
		categoryId = extras.getInt("categoryId");
		listView = (ListView) findViewById(ResourceIds.lst_main_menu);
		buildOptionsMenu();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		String categoryTitle = MenuItem2.getItemTitle(categoryId);
		// Titles starting with "@" are looked up in Language after trimming and removing every
		// "^"; other titles are shown as they are.
		if (categoryTitle != null && categoryTitle.startsWith("@")) {
			setTitleText(Language.getInstance().getString(categoryTitle.trim().replace("^", "")));
		} else
			setTitleText(categoryTitle);
	}

    /**
     * Creates the list of applicable items in the selected category.
     */
	protected void buildOptionsMenu() {
		services = repository.getServicesByPlace(categoryId);
		adapter = new MenuItemAdapter(this, services);
        // A one-item category starts its service at once and finishes the page; hideMenu still
        // binds the adapter afterwards.
        if (services != null && services.size() == 1) {
            onItemClick(null, null, 0, 0);
            finish();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The portlet view and ImageLoader.assets are set before super.onCreate, ahead of any
		// image loading that follows.
		super.setPortletView(new DividerListPage());
		ImageLoader.assets = getAssets();
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceLayouts.main_menu_list);
		hideMenu();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes services in the same order the adapter was given.
		ServiceItem service = (ServiceItem) services.elementAt(position);
		service.reload();
	}
}
