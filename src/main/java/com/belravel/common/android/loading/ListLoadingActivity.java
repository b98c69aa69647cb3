/*
 * Sets up a list screen: populateViews inflates the layout, finds the ListView by a static id,
 * attaches the subclass's adapter and sends item clicks to this activity.
 */
package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Both ids are static, so every subclass shares them; they stay 0 until assigned and must be
	 * set before populateViews runs.
	 */
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_LIST;
	
	protected ListView list;
	protected ArrayListAdapter<T> listAdapter;
	
	protected int getLayoutId()
	{
		return RESOURCE_LAYOUT;
	}
	
	protected void populateViews()
	{
		//set main content
		setContentView(getLayoutId());
		list = (ListView)findViewById(RESOURCE_ID_LIST);
		
		//set list adapter and listeners
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	
	protected abstract ArrayListAdapter<T> getAdapter();
	
}
