/*
 * Shows league standings as one list that switches between division grouping and conference
 * grouping. loadWithNode turns the loaded node into a StandingsData. populateViews builds the list
 * and two hidden toggle buttons. populate then shows the buttons, builds both row lists once and
 * displays the last chosen grouping, or division the first time. Tapping a group header moves that
 * header and its teams to the next stat column together, switching grouping puts every column back
 * to 0, and the right titlebar segment replaces this screen with the scores screen.
 */
package com.belravel.nfl.mobile.statistics.standings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.standings.data.Conference;
import com.belravel.nfl.mobile.statistics.standings.data.Division;
import com.belravel.nfl.mobile.statistics.standings.data.Standing;
import com.belravel.nfl.mobile.statistics.standings.data.StandingsData;
import com.belravel.nfl.mobile.statistics.standings.list.StandingAdapter;
import com.belravel.nfl.mobile.statistics.standings.list.StandingRow;

import java.util.ArrayList;

public class StandingsActivity extends LoadingActivity implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{	
	private ListView 			list;
	private StandingAdapter 	listAdapter;

	/* Titlebar */
	private View	titlebarLeft;
	private	View	titlebarRight;

	/* Section Header Buttons */
	private View 		buttonDiv;
	private TextView 	buttonDivText;
	private View 		buttonConf;
	private TextView 	buttonConfText;

	/* Data */
	private StandingsData 			dataStandings;
	private ArrayList<StandingRow> 	rowsDiv;
	private ArrayList<StandingRow> 	rowsConf;
	
	public enum StandingsViewType
	{
	    Division,
	    Conference
	  }
	
    /**
     * Stays null until the first populate; after that it keeps the user's last choice, so
     * repopulating shows the same grouping again.
     */
    private StandingsViewType selectedType = null;


    @Override
    protected void onCreate(final Bundle contents)
	{      
		super.onCreate(contents);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_STANDINGS;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.standings;
	}
	
	@Override
	protected void loadWithNode(Node data)
	{
		dataStandings = new StandingsData(data);
	}
	
	@Override
	protected boolean loadRequired()
	{
		// Data is loaded once and kept; only a null dataStandings asks for a load.
		return (dataStandings == null);
	}
	
	@Override
	protected void populateTitlebar()
	{
		View titlebarSegmented = inflate.inflate(R.layout.league_titlebar_segmented, null);
		titlebar.setCenterView(titlebarSegmented);

		titlebarLeft = (Button) titlebarSegmented.findViewById(R.id.league_titlebar_segmented_left);
		titlebarLeft.setOnClickListener(this);

		titlebarRight = (Button) titlebarSegmented.findViewById(R.id.league_titlebar_segmented_right);
		titlebarRight.setOnClickListener(this);

		// Standings is the left segment, so it starts selected; the right segment leads to scores.
		setSegButtons(Titlebar.Position.LEFT);
		
		super.populateTitlebar();
	}


	
	@Override
	protected void populateViews()
	{
		this.setContentView(R.layout.standings_activity);
	    
		list = (ListView) this.findViewById(R.id.standings_activity_list);
		listAdapter = new StandingAdapter(this, this, rowsAreClickable());
		list.setAdapter(listAdapter);
		
		buttonDiv = this.findViewById(R.id.standings_activity_button_div);
		buttonDivText = (TextView) buttonDiv.findViewById(R.id.button_page_seg2_l_text);
		buttonDivText.setText("Division");
		buttonDiv.setOnClickListener(this);
		// Both toggle buttons stay hidden until populate has data for them.
		buttonDiv.setVisibility(View.GONE);

		buttonConf = this.findViewById(R.id.standings_activity_button_conf);
		buttonConfText = (TextView) buttonConf.findViewById(R.id.button_page_seg2_r_text);
		buttonConfText.setText("Conference");
		buttonConf.setOnClickListener(this);
		buttonConf.setVisibility(View.GONE);
	}
	
	@Override
	protected void populate()
	{
		buttonDiv.setVisibility(View.VISIBLE);
		buttonConf.setVisibility(View.VISIBLE);
		// Both row lists are built up front, so switching grouping only swaps the adapter's items
		// and rebuilds nothing.
		rowsDiv = rowsForDivisionStandings(dataStandings);
    	rowsConf = rowsForConferenceStandings(dataStandings);
    	// Needs listAdapter and the buttons from populateViews and dataStandings from
    	// loadWithNode; a null selectedType means nothing was chosen yet, so division is the
    	// default.
    	if (selectedType == null) selectStandingsViewType(StandingsViewType.Division);
        else selectStandingsViewType(selectedType);
	}
	
	private boolean rowsAreClickable()
	{
		return false;
	}
	
	/**
	 * Flattens the tree into each division's header row followed by its team rows, conference by
	 * conference; for two conferences of four divisions of four teams this gives 8 headers plus 32
	 * teams, 40 rows.
	 */
	private ArrayList<StandingRow> rowsForDivisionStandings(StandingsData data)
    {
    	ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
    	for (Conference conf : data.conferences)
    	{
    		for (Division d : conf.divisions)
    		{
    			rows.add(new StandingRow(d));
    			for (Standing s : d.teams)
    			{
    				rows.add(new StandingRow(s));
    			}
    		}
    	}
    	return rows;
    }
	
	/**
	 * One header per conference followed by its conf_teams in conf_rank order; these are the same
	 * Standing objects as the division rows, so both lists share column state.
	 */
	private ArrayList<StandingRow> rowsForConferenceStandings(StandingsData data)
    {
    	ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
    	for (Conference conf : data.conferences)
    	{
    		rows.add(new StandingRow(conf));
    		for (Standing s : conf.conf_teams)
			{
				rows.add(new StandingRow(s));
			}
    	}
    	return rows;
    }

	@Override
	public void onClick(View v)
	{
		// Selecting the right segment leaves for the scores screen instead of changing this list.
		if(v.equals(titlebarRight))
		{
			setSegButtons(Titlebar.Position.RIGHT);

			Intent intent = new Intent(this, ScoresActivity.class);
			NavigationManager.replaceTopActivity(this, intent);
		}
		else if (v.equals(buttonDiv))
	    {
	      selectStandingsViewType(StandingsViewType.Division);
	    }
	    else if (v.equals(buttonConf))
	    {
	      selectStandingsViewType(StandingsViewType.Conference);
	    }
		// Every click, including the ones handled above, is also passed to the base class.
		super.onClick(v);
	}

	
	private void setSegButtons(Titlebar.Position position)
    {
        switch (position)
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
	
	private void selectStandingsViewType(StandingsViewType type)
	{
		// Stored so that header clicks know whether their item is a Division or a Conference.
		this.selectedType = type;
		switch (selectedType)
   	  	{
        case Division:

        	buttonDiv.setSelected(true);
        	buttonConf.setSelected(false);

        	listAdapter.setItems(rowsDiv);

            break;

        case Conference:

        	buttonDiv.setSelected(false);
        	buttonConf.setSelected(true);

        	listAdapter.setItems(rowsConf);

            break;

        default:
            break;
   	  	}
		// Resetting here starts every header and team at column 0 after a switch, so header labels
		// and team values can't land on different columns.
		resetColumns(dataStandings);
   	  	list.invalidateViews();
	}
	
	/**
	 * conf_teams holds the same Standing objects as the divisions' teams lists, so the one loop
	 * over conf_teams resets every team, and the divisions loop only has to reset the headers.
	 */
	private void resetColumns(StandingsData data)
	{
		for (Conference c : data.conferences)
		{
			c.setColumn(0);
			for (Division d : c.divisions)
			{
				d.setColumn(0);
			}
			for (Standing s : c.conf_teams)
			{
				s.setColumn(0);
			}
		}
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item)
	{
		// The item type follows the shown grouping: Division headers in division view and
		// Conference headers in conference view, so each cast matches the rows the adapter holds.
		switch (selectedType)
   	  	{
	        case Division:
	        	Division d = (Division) item;
	        	// The header and its teams advance together so their columns stay matched; other
	        	// groups keep their current column.
	        	d.incrementColumn();
	        	for (Standing s : d.teams)
	 			{
	 				s.incrementColumn();
	 			}
	            break;
	
	        case Conference:
	        	Conference c = (Conference) item;
	        	c.incrementColumn();
	        	for (Standing s : c.conf_teams)
	 			{
	 				s.incrementColumn();
	 			}
	            break;
	
	        default:
	            break;
   	  	}
		// Redraws the visible rows with the new columns; the adapter's items are unchanged.
		list.invalidateViews();
	}

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_standings;
    }

}
