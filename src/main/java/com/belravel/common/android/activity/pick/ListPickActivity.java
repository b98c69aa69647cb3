/*
 * Screen that shows a list of strings, puts a check on the current one and returns the tapped
 * index. The intent extras are copied into fields before super.onCreate. The adapter then reads
 * items and selected for each row, and a tap sets the result and closes the screen.
 */
package com.belravel.common.android.activity.pick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user pick one of a list of names (EXTRA_ITEMS), the current one (EXTRA_SELECTED_INDEX) checked.
 * The pick comes back as the result, in EXTRA_SELECTED_INDEX.
 */
public class ListPickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Layout and view ids that the app assigns before it opens the screen; all of them start at 0.
	 */
	public static int RES_LAYOUT_ID = 0;
	public static int RES_LAYOUT_LIST_ITEM = 0;
	public static int RES_ID_LIST = 0;
	public static int RES_ID_LIST_ITEM_CHECKED = 0;
	public static int RES_ID_LIST_ITEM_HEADER = 0;

	public static final String EXTRA_TITLE = "List pick activity extra title";
	public static final String EXTRA_ITEMS = "List pick activity extra items";
	public static final String EXTRA_SELECTED_INDEX = "List pick activity extra selected index";

	private String title;
	private ArrayList<String> items;
	private int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Filled before super.onCreate, so the fields are ready for populateTitlebar and
		// populateViews.
		Intent i = getIntent();
		title = i.getStringExtra(EXTRA_TITLE);
		String[] names = i.getStringArrayExtra(EXTRA_ITEMS);
		// Without EXTRA_ITEMS the list is empty rather than null. Without EXTRA_SELECTED_INDEX,
		// selected is -1, which matches no row, so nothing is checked.
		items = names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
		selected = i.getIntExtra(EXTRA_SELECTED_INDEX, -1);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(title);
	}

	@Override
	protected void populateViews()
	{
		setContentView(RES_LAYOUT_ID);
		ListView list = (ListView) findViewById(RES_ID_LIST);
		list.setAdapter(new ArrayListAdapter<String>(this, items)
		{
			@Override
			protected View getView(View convertView, String item, int position)
			{
				// A recycled row is reused as it is; only a new row is inflated, and it gets no
				// parent.
				if (convertView == null)
					convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
				format.formatTextView(convertView, RES_ID_LIST_ITEM_HEADER, item);
				convertView.findViewById(RES_ID_LIST_ITEM_CHECKED).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		});
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		selected = position;
		// The result is the tapped position: with items A, B and C and B checked, tapping C
		// returns 2.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_INDEX, position));
		finish();
	}
}
