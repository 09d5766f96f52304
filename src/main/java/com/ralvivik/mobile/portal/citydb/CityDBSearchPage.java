/*
 * A live search page. Each edit of the text box queries the city places database again and
 * replaces the result list, and a tapped result opens that place through the list page. The result
 * list is built in code and appended to the search box's own parent view.
 */
package com.ralvivik.mobile.portal.citydb;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Vector;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import sama.framework.app.Portlet;

// search in the titles and texts of the city places; a result opens its place
public class CityDBSearchPage extends Portlet implements TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Holds the current results. It is kept in step with the adapter, so the position passed to
	 * onItemClick indexes this same Vector.
	 */
	private Vector places = new Vector();
	private ListView resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("\u062c\u0633\u062a\u062c\u0648\u06cc \u0627\u0645\u0627\u06a9\u0646 \u0634\u0647\u0631\u06cc");
		setContentView(ResourceLayouts.citydb_search);
		EditText searchText = (EditText) findViewById(ResourceIds.citydb_search_text);
		resultList = new ListView(this);
		resultList.setId(ResourceIds.citydb_search_in);
		resultList.setOnItemClickListener(this);
		((ViewGroup) searchText.getParent()).addView(resultList,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		searchText.addTextChangedListener(this);
	}

	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Fewer than two characters after trimming clears the list instead of querying. For
		// example, " a " gives an empty Vector, while "ab" runs a LIKE search on title and
		// content.
		places = text.length() < 2 ? new Vector() : CityDatabase.search(this, text);
		resultList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, places));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CityDBListPage.openPlace(this, (CityDatabase.Place) places.elementAt(position));
	}
}
