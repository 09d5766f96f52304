package com.ralvivik.mobile.portal.citydb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import sama.framework.app.Portlet;

/**
 * One level of the city places: the places under the extra "id" (-1 = the top level),
 * or the text of the place when it has nothing under it.
 */
public class CityDBListPage extends Portlet implements AdapterView.OnItemClickListener {
	private Vector places;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra("id", -1);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		places = CityDatabase.children(this, id);
		if (places.size() == 0 && id != -1) {
			setContentView(ResourceLayouts.citydb_content);
			CityDatabase.Place place = CityDatabase.get(this, id);
			TextView content = (TextView) findViewById(ResourceIds.citydb_textcontent);
			content.setText(place == null || place.content == null ? "" : place.content);
			return;
		}
		ListView list = new ListView(this);
		list.setId(ResourceIds.txtTehranPlaces);
		list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, places));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		openPlace(this, (CityDatabase.Place) places.elementAt(position));
	}

	// the page of the place: its places under it, or its text
	static void openPlace(Activity from, CityDatabase.Place place) {
		Intent intent = new Intent(from, CityDBListPage.class);
		intent.putExtra("id", place.id);
		intent.putExtra("title", place.title);
		from.startActivity(intent);
	}
}
