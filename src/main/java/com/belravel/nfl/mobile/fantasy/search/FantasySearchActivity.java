/*
 * Shows a searchable player list. Player data is loaded once into a static FantasySearchData. Each
 * change to the input text looks up matching players and swaps them into the list adapter, and
 * tapping a row passes that player to the static listener. The caller must set listener before
 * starting this activity, and nothing here clears it.
 */
package com.belravel.nfl.mobile.fantasy.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.fantasy.search.list.FantasySearchAdapter;

import java.util.ArrayList;

public class FantasySearchActivity extends ListLoadingActivity<FantasySearchPlayer>
{
	/**
	 * This is static so it outlives the activity: once set, it stays for later launches in the
	 * same process, which is what loadRequired relies on.
	 */
	private static FantasySearchData data;
	
	public static final String EXTRA_SEARCH_DATA = "Fantasy search activity extra search data";
	
	private EditText input;
	
	/**
	 * The launching screen sets this. onItemClick reports the chosen player here, and when it is
	 * null a tap does nothing.
	 */
	public static FantasySearchListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Fantasy Tracker");
	}
	
	@Override
	protected void populateViews()
	{
		super.populateViews();
		
		input = (EditText) findViewById(R.id.fantasy_search_input);
		
		// Only afterTextChanged acts: after every edit it runs a lookup on the whole current text.
		input.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				String query = s.toString();
				updateSearchQuery(query);
			}
		});
	}
	
	
	@Override
	protected boolean adsEnabled()
	{
		return false;
	}
	
	// search data is kept statically, so it is loaded only once
	@Override
	protected boolean loadRequired()
	{
		return data==null;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_FANTASY_SEARCH;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Replaces the shared index, so later launches skip loading because loadRequired then
		// returns false.
		FantasySearchActivity.data = new FantasySearchData(node);
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.fantasy_search;
	}

	@Override
	protected void populate()
	{
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fantasy_search_activity;
	}

	@Override
	protected ArrayListAdapter<FantasySearchPlayer> getAdapter()
	{
		return new FantasySearchAdapter(this);
	}
	
	@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter holds whatever updateSearchQuery last set, so position indexes into the
		// current result list.
		FantasySearchPlayer player = listAdapter.itemAtIndex(position);
		if (listener!=null)
		{
			listener.onPlayerSelected(player);
		}
	}
	
	private void updateSearchQuery(String query)
	{
		// Until data has loaded, typing leaves the list unchanged.
		if (data != null)
		{
			// Keys in the index are lowercase prefixes, so lowercasing makes the match
			// case-insensitive; typing "BRA" looks up "bra". An empty query has no key and yields
			// an empty list.
			query = query.toLowerCase();
			ArrayList<FantasySearchPlayer> players = data.resultsForQuery(query);
			listAdapter.setItems(players);
			list.invalidateViews();
		}
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_fantasy_search;
	}
}
