/*
 * Fragment that adds a loading lifecycle. Once the activity is created it calls initLoaders and
 * then dispatchLoaders. On each resume, and on refresh(), it calls dispatchLoadersRefresh with
 * error popups off. Every loader and populate hook here is empty, so subclasses supply the
 * behaviour, and the getters expose the analytics keys kept by the superclass.
 */
package com.belravel.common.android.fragment;

import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

public class LoadingFragment extends YinzFragment
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		DLog.v("Calling intiLoaders() and dispatchLoaders()");
		this.initLoaders();
		this.dispatchLoaders();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// On first start this also runs right after the first dispatch, because onResume follows
		// onActivityCreated in the fragment lifecycle.
		this.dispatchLoadersRefresh(false);
	}

	public void refresh()
	{
		dispatchLoadersRefresh(false);
	}

	protected void initLoaders()
	{
	}

	protected void dispatchLoaders()
	{
	}

	protected void dispatchLoadersRefresh(boolean popup_error)
	{
	}

	protected void loadWithNode(FragmentLoader.LoaderType ltype, Node n)
	{
	}

	protected void populate(FragmentLoader.LoaderType ltype)
	{
	}

	protected void populateRefresh(FragmentLoader.LoaderType ltype)
	{
	}

	protected void loadRefreshWithNode(FragmentLoader.LoaderType ltype, Node n)
	{
	}

	public String getAnalyticsKeyFragLoad()
	{
		return analyticsKeyFragLoad;
	}

	public String getAnalyticsKeyFragView()
	{
		return analyticsKeyFragView;
	}

	public String getAnalyticsKeyFragRequest()
	{
		return analyticsKeyFragRequest;
	}

}
