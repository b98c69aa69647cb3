/*
 * Base fragment that shows a list with optional left and right tab views, inflated from a layout
 * chosen by static resource ids. onCreateView finds the list and the tabs. populateViews runs from
 * the superclass once the activity is created. It attaches the subclass adapter, sends item clicks
 * to this fragment, and hides both tabs when enableTabs returns false.
 */
package com.belravel.common.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

public abstract class ListLoadingFragment<T> extends LoadingFragment implements AdapterView.OnItemClickListener
{
	/**
	 * These ids are static, so one assignment configures every subclass and every instance; each
	 * defaults to 0.
	 */
	public static int RESOURCE_LAYOUT = 0;

	public static int RESOURCE_ID_TAB_LEFT = 0;
	public static int RESOURCE_ID_TAB_RIGHT = 0;
	public static int RESOURCE_ID_LIST = 0;

	protected View leftTab;
	protected View leftTabText;
	protected View rightTab;
	protected View rightTabText;

	protected ArrayListAdapter<T> listAdapter;
	protected ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		list = (ListView) v.findViewById(RESOURCE_ID_LIST);
		leftTab = v.findViewById(RESOURCE_ID_TAB_LEFT);
		rightTab = v.findViewById(RESOURCE_ID_TAB_RIGHT);
		return v;
	}

	@Override
	protected int getLayoutId()
	{
		return RESOURCE_LAYOUT;
	}

	@Override
	protected void populateViews()
	{
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		if (!enableTabs())
		{
			leftTab.setVisibility(View.GONE);
			rightTab.setVisibility(View.GONE);
		}
	}

	protected abstract boolean enableTabs();

	protected abstract ArrayListAdapter<T> getAdapter();

	public View getLeftTab()
	{
		return leftTab;
	}

	public View getRightTab()
	{
		return rightTab;
	}

}
