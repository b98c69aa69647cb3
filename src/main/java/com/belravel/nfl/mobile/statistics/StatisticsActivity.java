package com.belravel.nfl.mobile.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.statistics.roster.RosterActivity;
import com.belravel.nfl.mobile.statistics.roster.data.RosterData;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.statistics.standings.data.StandingsData;

/**
 * Base class for all statistics Activities, which contains the common elements 
 * between the statistics Activities.
 * <br><br>
 * It is important to note that data is NOT requested by the StatisticsActivity,
 * but a subclass will manage that.  The different statistics Activities will
 * manage parsing of data to their respective data classes and rendering.
 * <br><br>
 * <b>Extras:</b><br>
 * For all extras passed into this Activity, the key of the putExtra(key, val)
 * MUST be present as a constant in this class.
 *
 */
public abstract class StatisticsActivity extends LoadingActivity implements View.OnClickListener {
	private View buttonRoster, buttonStandings;
	protected StandingsData dataStandings;
	protected RosterData dataRoster;
	private final static String EXTRA_DATA_STANDINGS = "stats activity extra data standings";
	private final static String EXTRA_DATA_ROSTER = "stats activity extra data roster";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//read extras
		Intent intent = super.getIntent();
		
		if (intent.hasExtra(EXTRA_DATA_STANDINGS))
			dataStandings = (StandingsData)intent.getSerializableExtra(EXTRA_DATA_STANDINGS);
		if (intent.hasExtra(EXTRA_DATA_ROSTER))
			dataRoster = (RosterData)intent.getSerializableExtra(EXTRA_DATA_ROSTER);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//write extras
		if (dataStandings != null) outState.putSerializable(EXTRA_DATA_STANDINGS, dataStandings);
		if (dataRoster != null) outState.putSerializable(EXTRA_DATA_ROSTER, dataRoster);
	}
	
	@Override
	protected void populateTitlebar() {
		View v = inflate.inflate(R.layout.statistics_activity_titlebar_segmented, null);
		titlebar.setCenterView(v);
		buttonRoster = v.findViewById(R.id.statistics_activity_titlebar_segmented_roster);
		buttonRoster.setOnClickListener(this);
		buttonStandings = v.findViewById(R.id.statistics_activity_titlebar_segmented_standings);
		buttonStandings.setOnClickListener(this);
		
		setSegButtons(getType());
	}
	
	private void setSegButtons(StatisticsActivityType type) {
		buttonRoster.setSelected(type == StatisticsActivityType.ROSTER);
		buttonStandings.setSelected(type == StatisticsActivityType.STANDINGS);
	}
	
	public void onClick(View v) {
		//To be consistent with what the titlebar segmented control represents, we
		//want this to start a new Activity and navigate to it.  But that means we
		//also need to bring all the data along with us.
		StatisticsActivityType type = getType();
		
		if (v.equals(buttonStandings) && type != StatisticsActivityType.STANDINGS) {
			setSegButtons(StatisticsActivityType.STANDINGS);
			Intent i = new Intent(this, StandingsActivity.class);
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if (v.equals(buttonRoster) && type != StatisticsActivityType.ROSTER) {
			setSegButtons(StatisticsActivityType.ROSTER);
			Intent i = new Intent(this, RosterActivity.class);
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		
		super.onClick(v);
	}
	
	private void writeState(Intent intent) {
		//use this method when creating a new instance of a StatisticsActivity
		//in order to bring all the data to the new Activity
		if (dataStandings != null) {
			DLog.v("Class of standings data put in intent: "+dataStandings.getClass());
			intent.putExtra(EXTRA_DATA_STANDINGS, dataStandings);
		}
		if (dataRoster != null) intent.putExtra(EXTRA_DATA_ROSTER, dataRoster);
	}
	
	/**
	 * Return the current type of this Activity.
	 */
	protected abstract StatisticsActivityType getType();
	
	/**
	 * Enum representing the different types of this Activity.
	 *
	 */
	protected static enum StatisticsActivityType {
		ROSTER,
		STANDINGS
	}
}
