/*
 * Shows one game's box score as a single scrolling list. loadWithNode parses the XML into
 * dataBoxScore and then hands off to the superclass. loadRequired stays true only while that field
 * is null. populateViews sets the layout and attaches an empty adapter, and populate later fills
 * that adapter from the parsed data. So populate relies on list and listAdapter, which only
 * populateViews creates. The player-stats button leaves for GamePlayerActivity and carries this
 * screen's state with it.
 */
package com.belravel.nfl.mobile.gamestats.boxscore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nfl.mobile.gamestats.boxscore.list.BoxScoreAdapter;
import com.belravel.nfl.mobile.gamestats.boxscore.list.BoxScoreRow;
import com.belravel.nfl.mobile.gamestats.player.GamePlayerActivity;

import java.util.ArrayList;

public class BoxScoreActivity extends GameStatsActivity implements AdapterView.OnItemClickListener, BoxScoreRow.BoxScoreRowListener 
{
	private ListView list;
	private BoxScoreAdapter listAdapter;
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
	}
	
	@Override
	protected int getCannedLoadingId() 
	{
		// Uses the first canned resource id listed for the current gameId.
		return canned_resources.get(gameId).get(0).intValue();
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// dataBoxScore is assigned before super.loadWithNode runs, so the superclass step already
		// sees parsed data and loadRequired turns false.
		dataBoxScore = new BoxScoreData(node, gameId);
		
		super.loadWithNode(node);
	}

	@Override
	protected boolean loadRequired() 
	{
		return (dataBoxScore == null);
	}

	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.list_loading_activity);

		ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();
		// Starts empty; populate later swaps in the real rows through setItems.
		listAdapter = new BoxScoreAdapter(this, rows);
		
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate() 
	{
		ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();
		
		// Header row built from the whole data set, with this activity as its listener for the
		// player-stats and replays buttons.
		rows.add(new BoxScoreRow(dataBoxScore, this));
		
		// Column heading row: home mascot first, then away, matching how stat rows pair the two
		// teams.
		rows.add(new BoxScoreRow(dataBoxScore.homeTeam.mascot, dataBoxScore.awayTeam.mascot));
		
		rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));
		
		for (ArrayList<TeamValue> statSection : dataBoxScore.statsSections)
		{
			for (TeamValue stat : statSection) 
			{
				rows.add(new BoxScoreRow(stat));
			}

			// A padding row follows every section, including the last, so the stats block is
			// always separated from the scoring rows.
			rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));
		}
		
		for (BoxScoreScoringPeriod period : dataBoxScore.scoringPeriods) 
		{
			// Each period gets a heading row, even when it holds no plays.
			rows.add(new BoxScoreRow(period.heading));
			for (BoxScoreScoringPlay play : period)
			{
				rows.add(new BoxScoreRow(play));
			}
		}
		
		listAdapter.setItems(rows);
		// invalidateViews redraws the rows already on screen so they show the new items.
		list.invalidateViews();
	}
	
	@Override
	protected GameStatsActivityType getType() 
	{
		return GameStatsActivityType.BOX;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
	}

	@Override
	public void onPlayerStatsButtonClicked() 
	{
		Intent intent = new Intent(this, GamePlayerActivity.class);
		// super.writeState fills the intent from this activity's state before the screen is
		// swapped.
		super.writeState(intent);
		
		// replaceTopActivity is used instead of stacking the player screen on top of this one.
		NavigationManager.replaceTopActivity(this, intent);
	}

	@Override
	public void onReplaysButtonClicked() 
	{
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_box;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The game id is the analytics detail, so each game is reported separately.
		return gameId;
	}
}
