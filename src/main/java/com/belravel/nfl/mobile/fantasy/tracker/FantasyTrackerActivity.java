/*
 * Shows stats for the user's tracked players in Week and Season tabs, with an edit mode to add or
 * remove players. The tracked ids live as one comma-separated string in private preferences. It is
 * read in onCreate, sent as the loading id, and rewritten by addPlayerId and removePlayerId. After
 * a load, populate builds week, season and edit row lists by filtering each stats section to
 * tracked ids, and setSelection or the Edit toggle swaps which list the adapter shows. Adding a
 * player goes through the search screen, which calls back onPlayerSelected.
 */
package com.belravel.nfl.mobile.fantasy.tracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupHeaderCell.StatsGroupHeaderCellListener;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fantasy.search.FantasySearchActivity;
import com.belravel.nfl.mobile.fantasy.search.FantasySearchListener;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nfl.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nfl.mobile.fantasy.tracker.data.FantasyPlayer;
import com.belravel.nfl.mobile.fantasy.tracker.data.FantasyTeamData;
import com.belravel.nfl.mobile.fantasy.tracker.data.FantasyTeamSection;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyAdapter;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyRow;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyRow.HeaderType;
import com.belravel.nfl.mobile.fantasy.tracker.list.FantasyRow.Type;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class FantasyTrackerActivity extends LoadingActivity implements OnItemClickListener, StatsGroupHeaderCellListener , FantasySearchListener
{
	
	public static final String EXTRA_SEARCH_STATS_DATA = "Fantays search activity extra search stats data";
	
	/**
	 * Stats for all sections. It stays null when no players are tracked, since nothing is loaded,
	 * and populate then shows placeholder rows.
	 */
	private FantasyTeamData dataStatsLookup;
	FantasySearchData searchData;
	
	private Button editButton;
	private ListView list;
	private FantasyAdapter listAdapter;
	
	private View buttonSeason;
	private TextView buttonSeasonText;
	private View buttonWeek;
	private TextView buttonWeekText;
	
	public enum Selection
	{
		Week, Season;

		/**
		 * Any string other than "W" maps to Season.
		 */
		public static Selection fromString(String s) 
        {if(s.equals("W")) return Week; return Season ;}; 
		
	}
	private Selection selection;
	
	private ArrayList<FantasyRow> rowsWeek;
	private ArrayList<FantasyRow> rowsSeason;
	private ArrayList<FantasyRow> rowsEdit;
	
	/**
	 * Parsed copy of playerIds, rebuilt whenever row lists are built and by removePlayerId.
	 * onClick and onPlayerSelected read it, so they rely on populate having run.
	 */
	private ArrayList<String> team;
	private boolean editing = false;
	
	
	private static final String PREFS_FILE_NAME = "Fantasy tracker activity preferences";
	private static final String PREF_PLAYER_IDS = "Fantasy tracker activity preference player ids";
	
	// comma-separated ids of the tracked players
	private String playerIds;
	
	
	/**
	 * onItemClick refuses to open search once 50 ids are tracked.
	 */
	private static final int MAX_PLAYERS = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Reading ids before super.onCreate keeps playerIds non-null for loadRequired and
		// getLoadingId, which call length() on it and return it.
		loadPlayerIds();
		
		selection = null;
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Coming back, for example from the search screen, always leaves edit mode off, matching
		// the button state.
		editing = false;
		editButton.setSelected(false);
		editButton.setText("Edit");
	}
	
	@Override
	protected boolean loadRequired() 
	{
		// With no tracked ids there is nothing to request.
		return playerIds.length()>0;
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_FANTASY_TRACKER;
	}
	
	@Override
	protected String getLoadingId()
	{
		// The id list itself identifies the request, so adding or removing a player changes what
		// is loaded.
		return playerIds;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		dataStatsLookup = new FantasyTeamData(node);
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.all_fantasy_stats;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return false;
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Fantasy Tracker");
		super.populateTitlebar();
		refreshButton = titlebar.setLeftIconButton(R.drawable.titlebar_icon_refresh, this);
		
		editButton = titlebar.setRightTextButton("Edit", this, R.drawable.titlebar_toggle_button_wide_state);
	}
	
	
	
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.fantasy_tracker_activity);
		
		list = (ListView) findViewById(R.id.fantasy_activity_list);
		
		listAdapter = new FantasyAdapter(this, this, rowsAreClickable());
		
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		buttonSeason = findViewById(R.id.fantasy_activity_button_season);
		buttonSeasonText = (TextView) buttonSeason.findViewById(R.id.button_page_seg2_r_text);
		buttonSeason.setOnClickListener(this);
		buttonWeek = findViewById(R.id.fantasy_activity_button_week);
		buttonWeekText = (TextView) buttonWeek.findViewById(R.id.button_page_seg2_l_text);
		buttonWeek.setOnClickListener(this);
	}
	
	private boolean rowsAreClickable()
	{
		return true;
	}
	
	@Override
	protected void populate()
	{
		buttonWeekText.setText("This Week");
		buttonSeasonText.setText("Regular Season");
		buttonWeek.setVisibility(View.VISIBLE);
		buttonSeason.setVisibility(View.VISIBLE);
	
		// With no data, both tabs share one list holding only the NoPlayers row, and edit mode
		// offers just AddPlayer.
		if (dataStatsLookup==null)
		{
			ArrayList<FantasyRow> rows = new ArrayList<FantasyRow>();
			rows.add(new FantasyRow(Type.NoPlayers));
			rowsSeason = rows;
			rowsWeek = rows;
			rowsEdit = rowsForEditing(new ArrayList<FantasyTeamSection>());
		}
		else
		{
			rowsWeek = rowsForSections(dataStatsLookup.week_sections);
			rowsSeason = rowsForSections(dataStatsLookup.season_sections);
			rowsEdit = rowsForEditing(dataStatsLookup.week_sections);
		}
		
		// The first populate opens on Week; later ones keep the tab the user chose.
		if (selection==null)
		{
			setSelection(Selection.Week);
		}
		else
		{
			setSelection(selection);
		}
	}

	
	private ArrayList<FantasyRow> rowsForSections(ArrayList<FantasyTeamSection> sections)
	{
		ArrayList<FantasyRow> rows = new ArrayList<FantasyRow>();

		team = Tokenizer.tokenizeString(playerIds);
		// Each section contributes a header and then its tracked players, and sections with none
		// are skipped. For example, ids "A,C" with a section of A, B, C gives header, A, C.
		for (FantasyTeamSection section:sections)
		{
			ArrayList<FantasyPlayer> sec_players = new ArrayList<FantasyPlayer>();
			for (FantasyPlayer p:section.players)
			{
				if (team.contains(p.id))
				{
					sec_players.add(p);
				}
			}
			
			if (!sec_players.isEmpty())
			{
				rows.add(new FantasyRow(section, HeaderType.Normal));
				for (FantasyPlayer p:sec_players)
				{
					rows.add(new FantasyRow(p));
				}
			}
		}
		// An empty result still shows one NoPlayers row rather than a blank list.
		if (rows.isEmpty())
		{
			rows.add(new FantasyRow(Type.NoPlayers));
		}
		
		return rows;

	}
	
	
	private ArrayList<FantasyRow> rowsForEditing(ArrayList<FantasyTeamSection> sections)
	{
		ArrayList<FantasyRow> rows = new ArrayList<FantasyRow>();

		team = Tokenizer.tokenizeString(playerIds);
	
		// The AddPlayer row always comes first, so the edit list is never empty.
		rows.add(new FantasyRow(Type.AddPlayer));
		
		for (FantasyTeamSection section:sections)
		{
			ArrayList<FantasyPlayer> sec_players = new ArrayList<FantasyPlayer>();
			for (FantasyPlayer p:section.players)
			{
				if (team.contains(p.id))
				{
					sec_players.add(p);
				}
			}
			
			if (!sec_players.isEmpty())
			{
				// Edit headers and RemovePlayer rows make a tap delete the player instead of
				// opening their page.
				rows.add(new FantasyRow(section, HeaderType.Edit));
				for (FantasyPlayer p:sec_players)
				{
					rows.add(new FantasyRow(p, Type.RemovePlayer));
				}
			}
		}
		
		return rows;
	
	}
	
	
	private void setSelection(Selection s)
	{
		selection = s;
		
		switch (selection)
		{
			case Week:
			{
				buttonWeek.setSelected(true);
				buttonSeason.setSelected(false);
				listAdapter.setItems(rowsWeek);
				break;
			}
			case Season:
			{
				buttonWeek.setSelected(false);
				buttonSeason.setSelected(true);
				listAdapter.setItems(rowsSeason);
				break;
			}
		}
		
		// Redraws the visible rows so the selection and new items show at once.
		list.invalidateViews();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(buttonWeek))
		{
			setSelection(Selection.Week);
		} else if (v.equals(buttonSeason))
		{
			setSelection(Selection.Season);
		} else if (v.equals(editButton)) 
		{
			if (!editing)
			{
				editing = true;
				editButton.setSelected(true);
				
				// with no players yet, go straight to the search screen
				if (team.isEmpty())
				{
					FantasySearchActivity.listener = this;
					Intent i = new Intent(this, FantasySearchActivity.class);
					super.startActivity(i);
				} else {
					listAdapter.setItems(rowsEdit);
					list.invalidateViews();
				}
			}
			else
			{
				// Leaving edit mode reloads with the current id list, so added or removed players
				// show in the stats.
				editing = false;
				editButton.setSelected(false);
				super.refresh(false);
			}
		}
		
		// Every click, including the refresh button, also reaches the base class handler.
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FantasyRow row = listAdapter.itemAtIndex(position);
		switch (row.type)
		{
			case Player:
			{
				Intent i = new Intent(this, PlayerActivity.class);
				i.putExtra("Player activity extra player id", row.player.id);
				super.startActivity(i);
				break;
			}
			case RemovePlayer:
			{
				removePlayerId(row.player.id);
				// Rebuilt from the already-loaded week stats, so the player disappears at once
				// without a reload.
				listAdapter.setItems(rowsForEditing(dataStatsLookup.week_sections));
				list.invalidateViews();
				break;
			}
			case AddPlayer:
			{
				// team.size() > 49 means 50 or more ids, so a 51st cannot be added.
				if ((team!=null)&&(team.size()>MAX_PLAYERS-1))
				{
					Popup.popup(this, "Player Limit Reached", "The Fantasy Tracker is limited to 50 players.  Please remove one or more players before selecting any new players to track.");
					break;
				}
				FantasySearchActivity.listener = this;
				Intent i = new Intent(this, FantasySearchActivity.class);
				super.startActivity(i);
				break;
			}
		}
	}
	
	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item)
	{
		FantasyTeamSection section = (FantasyTeamSection)item;
		// The section and each of its players advance together, so the header and rows show the
		// same column.
		section.incrementColumn();
		for (FantasyPlayer player:section.players)
		{
			player.incrementColumn();
		}
		list.invalidateViews();
	}
	
	
	@Override
	public void onPlayerSelected(FantasySearchPlayer p)
	{
		// addPlayerId only updates playerIds and preferences; team picks up the new id when rows
		// are next built.
		boolean already_on_team = team.contains(p.id);
		if (!already_on_team)
		{
			addPlayerId(p.id);
		}
		
		// Closes the search screen either way; a duplicate just shows a notice instead of being
		// added.
		NavigationManager.popActivity();
		
		if (already_on_team)
		{
			Popup.popup(this, "Duplicate Player Entry", "You have already added this player to the Fantasy Tracker.  Please select another player.");
		}
	}
	
	@Override
	public void onSearchDataLoaded(FantasySearchData data)
	{
		searchData = data;
	}
	
	
	private void loadPlayerIds()
	{
		// A missing preference reads as an empty string, meaning no tracked players.
		playerIds = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getString(PREF_PLAYER_IDS, "");
		if (Config.CANNED && playerIds.equals(""))
		{
			// In canned mode an empty list is seeded with fixed ids, which addPlayerId also saves
			// to preferences.
			addPlayerId("BRA371156,RYA238179,GOR411171,TUR608668,WAL468678,WEL219433");
		}
	}
	
	
	private void addPlayerId(String playerId)
	{
		
		SharedPreferences pref = getSharedPreferences(PREFS_FILE_NAME,  MODE_PRIVATE);
		
		SharedPreferences.Editor edit = pref.edit();
		
		// A comma goes only between ids: "" plus X gives "X", then "X" plus Y gives "X,Y".
		if (playerIds.length()>0)
		{				
			
			playerIds += ",";
			
		}
		
		playerIds += playerId;
		
		edit.putString(PREF_PLAYER_IDS, playerIds);
		
		// commit writes synchronously, so the stored list matches playerIds before this returns.
		edit.commit();
		
	}
	
	
	private void removePlayerId(String playerId)
	{
		
		SharedPreferences pref = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		
		SharedPreferences.Editor edit = pref.edit();
		
		// Splits, drops the id and rejoins, so "A,B,C" minus B gives "A,C"; an unknown id leaves
		// the list as it was.
		ArrayList<String> old_team = Tokenizer.tokenizeString(playerIds);
		if (old_team.contains(playerId))
		{
			old_team.remove(playerId);
		}
		// Also refreshes team so the limit and duplicate checks see the removal right away.
		team = old_team;
		
		playerIds = "";
		
		for (int i = 0; i < team.size(); i++)
		
		{
			
			playerIds += team.get(i);
			
			if (i != team.size() - 1)
			
			{
				
				playerIds += ",";
			}
			
		}
		
		edit.putString(PREF_PLAYER_IDS, playerIds);
		
		edit.commit();
		
	}
	
	
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_fantasy_track;
	}


}
