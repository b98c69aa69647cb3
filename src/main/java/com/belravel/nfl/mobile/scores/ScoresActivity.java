/*
 * Shows the week's scores as a list. loadWithNode parses the loaded XML root into ScoresData, and
 * populate flattens it into ScoreRow items (one header per Day, then one row per Game) for
 * ScoreAdapter to draw. A segmented titlebar control marks this screen as the right segment, and
 * pressing the left segment swaps the top activity for StandingsActivity. Tapping a game opens
 * BoxScoreActivity with that game's id, except in canned mode.
 */
package com.belravel.nfl.mobile.scores;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.scores.data.Day;
import com.belravel.nfl.mobile.scores.data.Game;
import com.belravel.nfl.mobile.scores.data.ScoresData;
import com.belravel.nfl.mobile.scores.list.ScoreAdapter;
import com.belravel.nfl.mobile.scores.list.ScoreRow;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class ScoresActivity extends ListLoadingActivity<ScoreRow>
{
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_SCORES;
	}

	/**
	 * Set by loadWithNode and read by populate, so populate needs a load to have run first.
	 */
	private ScoresData data;

	@Override
	protected void loadWithNode(Node rootNode)
	{
		data = new ScoresData(rootNode);
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.scores;
	}
	
	private View titlebarLeft;
	private View titlebarRight;
	
	@Override
    protected void populateTitlebar()
	{
		View titlebarSegmented = inflate.inflate(R.layout.league_titlebar_segmented, null);
		titlebar.setCenterView(titlebarSegmented);
		
		// Both buttons must be assigned before setSegButtons runs below, since it calls methods on
		// each of them.
		titlebarLeft = (Button)titlebarSegmented.findViewById(R.id.league_titlebar_segmented_left);
        titlebarLeft.setOnClickListener(this);
        
        titlebarRight = (Button)titlebarSegmented.findViewById(R.id.league_titlebar_segmented_right);
        titlebarRight.setOnClickListener(this);

        // Scores is the right-hand segment, so it starts selected.
        setSegButtons(Titlebar.Position.RIGHT);
        
		super.populateTitlebar();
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
	
	/********************************/
	// LIST COMPONENT
	/********************************/
	
	@Override
	protected ArrayListAdapter<ScoreRow> getAdapter()
	{
		return new ScoreAdapter(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Taps are ignored in canned mode. position indexes the flattened list built by populate;
		// only game rows carry a Game, and ScoreAdapter.isEnabled reports header rows as disabled.
		if(!Config.CANNED) {
			ScoreRow row = listAdapter.itemAtIndex(position);
			Intent intent = new Intent(this, BoxScoreActivity.class);
			intent.putExtra("Gametracker activity extra game id", row.game.game_id);
			super.startActivity(intent);
		}			
    }

	@Override
	protected void populate()
	{
		ArrayList<ScoreRow> rows = new ArrayList<ScoreRow>();
		
		
		// Example: two days with three games and one game give six rows in this order: header,
		// game, game, game, header, game.
		for(Day day : data) 
		{			
			rows.add(new ScoreRow(day));

			for(Game g : day) {
				rows.add(new ScoreRow(g));
			}
		}
		
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	/********************************/
	// ONCLICK
	/********************************/
	
	@Override
	public void onClick(View v)
	{	
		if(v.equals(titlebarLeft))
        {
			// The left segment leads to standings: the selection is flipped first, then this
			// activity is replaced rather than stacked. Every click, including one on the right
			// segment, also goes on to super.onClick.
			setSegButtons(Titlebar.Position.LEFT);
			
			Intent i = new Intent(this, StandingsActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		super.onClick(v);
	}
	
	private void setSegButtons(Titlebar.Position p)
	{
		switch(p)
		{
		case LEFT:
			titlebarLeft.setSelected(true);
			titlebarRight.setSelected(false);
			break;
		case RIGHT:
			titlebarLeft.setSelected(false);
			titlebarRight.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_scores;
	}
}
