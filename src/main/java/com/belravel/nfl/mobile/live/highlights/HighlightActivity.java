/*
 * Lists a game's highlights grouped by section and opens the camera selection for a tapped
 * highlight. Loaded XML becomes HighlightData, and populate flattens it into rows: one header per
 * section, followed by that section's highlights. The screen opts into autoupdate and also shows a
 * refresh button.
 */
package com.belravel.nfl.mobile.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.home.HomeRow;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.live.highlights.list.HighlightAdapter;

import java.util.ArrayList;

public class HighlightActivity extends ListLoadingActivity<HomeRow>
{
	/**
	 * Static list read by CameraSelectionActivity, which indexes it by replay id minus one.
	 */
	public static ArrayList<Integer> canned_resources;
	
	private HighlightData data;
	
	public static void openHighlight(Context c, Highlight highlight)
	{
		// Only the replay id and title are passed, so the camera screen runs in replay mode.
		Intent intent = new Intent(c, CameraSelectionActivity.class);
		intent.putExtra(CameraSelectionActivity.EXTRA_REPLAY_ID, highlight.id);
		intent.putExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE, highlight.title);
		c.startActivity(intent);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_HIGHLIGHTS;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new HighlightData(node);
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Highlights");
	}
	
	@Override
	protected ArrayListAdapter<HomeRow> getAdapter()
	{
		return new HighlightAdapter(this);
	}
	
	@Override
	protected void populate()
	{
		ArrayList<HomeRow> rows = new ArrayList<HomeRow>();
		// An empty feed shows a single placeholder row instead of a blank list.
		if (data.size() == 0)
			rows.add(new HomeRow(HomeRow.Type.NO_HIGLIGHTS));
		
		for (HighlightSection section : data)
		{
			rows.add(new HomeRow(section));
			for (Highlight h : section)
				rows.add(new HomeRow(h));
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Relies on the adapter enabling only highlight rows, so the clicked row carries a
		// highlight.
		openHighlight(this, listAdapter.itemAtIndex(position).highlight);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_highlights;
	}
}
