/*
 * Shows per-player game stats for one team at a time, with away and home buttons switching between
 * two prebuilt lists of rows. Loading stores a GamePlayerData in the inherited dataPlayer field.
 * populate then copies it into data, labels and shows the buttons, builds rows for both teams, and
 * selects the remembered team or, if none, the data's default team. Because the chosen team
 * survives a repopulate, a refresh keeps the user's choice. Tapping a section header moves that
 * section and its players on to their next stat column.
 */
package com.belravel.nfl.mobile.gamestats.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerTeam;
import com.belravel.nfl.mobile.gamestats.player.list.GamePlayerAdapter;
import com.belravel.nfl.mobile.gamestats.player.list.GamePlayerRow;

import java.util.ArrayList;

public class GamePlayerActivity extends GameStatsActivity implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	/**
	 * The team buttons start hidden and are shown only once populate has team names to put on
	 * them.
	 */
	private View buttonAway;
	private TextView buttonAwayText;
	private View buttonHome;
	private TextView buttonHomeText;
	
	private ListView list;
	private GamePlayerAdapter listAdapter;
	
	private GamePlayerData data;
	/**
	 * Rows for both teams are built in each populate, so switching teams only swaps the adapter's
	 * items.
	 */
	private ArrayList<GamePlayerRow> rowsHome;
	private ArrayList<GamePlayerRow> rowsAway;
	
	/**
	 * Null until a team is chosen. populate uses the data's default team while it is null.
	 */
	private GamePlayerData.Team selectedTeam;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Cleared before super.onCreate, so the first populate selects the default team.
		selectedTeam = null;
		
		super.onCreate(savedInstanceState);
	}

	
	
	
	
	@Override
	protected void populateViews()
	{
		this.setContentView(R.layout.game_player_activity);
		this.list = (ListView) this.findViewById(R.id.game_player_activity_list);
		// The adapter gets this activity in both of its first two arguments, and a clickable flag
		// that rowsAreClickable always sets to false.
		this.listAdapter = new GamePlayerAdapter(this,this,this.rowsAreClickable());
		this.list.setAdapter(listAdapter);
		
		this.buttonAway = this.findViewById(R.id.game_player_activity_button_away);
		this.buttonAwayText = (TextView) this.buttonAway.findViewById(R.id.button_page_seg2_l_text);
		this.buttonAway.setOnClickListener(this);
		this.buttonAway.setVisibility(View.GONE);
		
		this.buttonHome = this.findViewById(R.id.game_player_activity_button_home);
		this.buttonHomeText = (TextView) this.buttonHome.findViewById(R.id.button_page_seg2_r_text);
		this.buttonHome.setOnClickListener(this);
		this.buttonHome.setVisibility(View.GONE);
	}
	
	
	
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_PLAYER;
	}
	
	
	@Override
	protected String getLoadingId()
	{
		return this.gameId;
	}
	
	

	@Override
	protected int getCannedLoadingId()
	{
		// Canned data for this game is the resource at index 2 of the game's entry in
		// canned_resources.
		return canned_resources.get(this.gameId).get(2).intValue();
	}


	
	@Override
	protected void loadWithNode(Node node)
	{
		// Parsed data goes into the inherited dataPlayer field. populate copies it into data.
		this.dataPlayer = new GamePlayerData(node,this.gameId);
	}
	
	
	
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	
	
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	
	
	
	// *** ------------------------------------------------------------ DISPLAY !
	
	private boolean rowsAreClickable() {
		return false;
	}
	
	
	@Override
	protected void populate()
	{
		this.data = this.dataPlayer;
		this.buttonAwayText.setText(this.data.awayTeam.name);
		this.buttonHomeText.setText(this.data.homeTeam.name);
		
		this.buttonAway.setVisibility(View.VISIBLE);
		this.buttonHome.setVisibility(View.VISIBLE);
		
		// Convert both teams to list rows
		this.rowsHome = this.rowsForTeam(this.data.homeTeam);
		this.rowsAway = this.rowsForTeam(this.data.awayTeam);
		
		// If neither team has rows, the no-content view is shown with its message and no team is
		// selected. Otherwise a team is selected.
		if (this.rowsHome.isEmpty() && this.rowsAway.isEmpty()) {
			this.setNoContentView();
			((TextView)this.findViewById(R.id.no_content_text)).setText("There are no player stats to display for this game. Come back when the game starts.");
		}
		else {
		
			if (this.selectedTeam == null) {
				
				this.selectTeam(this.data.defaultTeam);
			}
			else {
	
				this.selectTeam(selectedTeam);
			}
		
		}
	}
	
	
	
	

	
	/**
	 * For each section of the team that has at least one player, adds a section row followed by
	 * one row per player, in order. A section with no players adds nothing, so an empty team gives
	 * an empty list. The players are first copied into temp so that emptiness can be checked
	 * before the section row is added.
	 */
	private ArrayList<GamePlayerRow> rowsForTeam(GamePlayerTeam team)
	{
		ArrayList<GamePlayerRow> rows = new ArrayList<GamePlayerRow>();
		
		for (GamePlayerSection s : team) {
			
			ArrayList<GamePlayerPlayer> temp = new ArrayList<GamePlayerPlayer>();
			
			for (GamePlayerPlayer p : s.players) {
				temp.add(p);
			}
			
			if (!temp.isEmpty()) {
				
				rows.add(new GamePlayerRow(s));
				
				for (GamePlayerPlayer p : temp) {
					rows.add(new GamePlayerRow(p));
				}
			}
		}
		
		return rows;
	}
	
	
	@Override
	protected GameStatsActivity.GameStatsActivityType getType()
	{
		return GameStatsActivity.GameStatsActivityType.PLAYER;
	}
	
	// *** ------------------------------------------------------------ CLICKLISTENERS !

	@Override
	public void onClick(View v)
	{
		// The team is switched before super.onClick, which runs for every click that reaches this
		// method.
		if (v.equals(this.buttonAway)) {
			this.selectTeam(GamePlayerData.Team.Away);
		}
		else if (v.equals(this.buttonHome)) {
			this.selectTeam(GamePlayerData.Team.Home);
		}
		
		super.onClick(v);
	}
	
	
	
	
	/**
	 * Records the team, marks only the matching button as selected, swaps in that team's prebuilt
	 * rows and redraws the list. It uses the rows built by populate, so it must run after them.
	 */
	private void selectTeam(GamePlayerData.Team team) {
		
		this.selectedTeam = team;
		
		switch (this.selectedTeam) {
			
		case Away:
			this.buttonAway.setSelected(true);
			this.buttonHome.setSelected(false);
			this.listAdapter.setItems(this.rowsAway);
			break;
		
		case Home:
			this.buttonAway.setSelected(false);
			this.buttonHome.setSelected(true);
			this.listAdapter.setItems(this.rowsHome);
			
		default:
			break;
		}
		
		this.list.invalidateViews();
	}
	


	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item)
	{
		// The item is the section behind the tapped header. The section and each of its players
		// move on by the same step, so the header and the player rows keep showing the same stat
		// column.
		GamePlayerSection section = (GamePlayerSection) item;
		
		section.incrementColumn();
		
		for (GamePlayerPlayer p : section.players) {
			p.incrementColumn();
		}
		
		this.list.invalidateViews();
	}
	
	

	// *** ------------------------------------------------------------ ANALYTICS !
	@Override
	protected int getAnalyticsMajorResource()
	{
		// Analytics use the player-stats resource, and the game id as the minor string, the same
		// id that keys the load.
		return R.string.analytics_res_major_gs_player;
	}
	
	
	@Override
	protected String getAnalyticsMinorString()
	{
		return this.gameId;
	}
	
	
}
