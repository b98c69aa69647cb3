/*
 * Shows the plays of one drive as a list. The drive id comes from the launching intent and keys
 * the load. The loaded node becomes a PlaysData, and populate turns it into a header row, one row
 * per play and a closing row of drive totals. The overridden methods give the list-loading base
 * activity its adapter, load path, id, canned resource and refresh settings. Tapping a play that
 * has a replay opens camera selection for that replay.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The activity displaying the list of plays in a drive
 */
public class PlaysActivity extends ListLoadingActivity<PlayRow> implements AdapterView.OnItemClickListener
{

	/**
	 * Keys for intent extras. Of these, only the drive id is read in this class.
	 */
	public static final String EXTRA_DRIVE_ID = "plays activity extra drive id";
	public static final String EXTRA_STATS = "plays activity extra stats";
	public static final String EXTRA_AUTOREFRESH_ENABLED = "plays activity extra autorefresh enabled";

	private String driveId;
	
	private PlaysData data;
	
	
	@Override
  protected void onCreate(Bundle savedInstanceState)
  {
	  // driveId is set before super.onCreate, so it is already in place if the base class asks for
	  // the loading id or the analytics string while it is being created. A missing extra leaves
	  // an empty id.
	  Intent intent = this.getIntent();
		if (intent.hasExtra(EXTRA_DRIVE_ID)) {
			driveId = intent.getStringExtra(EXTRA_DRIVE_ID);
		}
		else {
			driveId = "";
		}
	  
	
	  super.onCreate(savedInstanceState);
	  
  }
	
	
	@Override
	protected ArrayListAdapter<PlayRow> getAdapter()
	{
		return new PlaysActivityListAdapter(this);
	}
	
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}
	

	@Override
	protected String getLoadingId()
	{
		return this.driveId;
	}
	

	@Override
	protected void loadWithNode(Node node)
	{
		this.data = new PlaysData(node);
	}
	

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.plays;
	}


	@Override
	protected boolean loadRequired()
	{
		// A load is needed only until the first PlaysData is built. loadWithNode only ever stores
		// a newly built object, so after that data stays non-null.
		return this.data == null;
	}


	@Override
	protected void populate()
	{
		// Row order is fixed: the header first, then the plays in the order PlaysData holds them,
		// and the stats box last.
		ArrayList<PlayRow> rows = new ArrayList<PlayRow>();
		
		rows.add(new PlayRow(PlayRow.Type.Header));
		
		for (Play p : this.data) {
			rows.add(new PlayRow(p));
		}
		
		// The arguments are passed in the constructor's order (yards, plays, time, firsts), which
		// differs from the order of the fields in PlaysData.
		rows.add(new PlayRow(new Stats(
			this.data.yards, this.data.plays, this.data.time, this.data.firsts
		)));

		this.listAdapter.setItems(rows);
		this.list.invalidateViews();
	}
	
	
	@Override
	protected void populateTitlebar()
	{
		this.titlebar.setCenterTitle("Drive Summary");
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
	
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_play;
	}
	

	@Override
	protected String getAnalyticsMinorString()
	{
		return driveId;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only plays flagged as having a replay start camera selection. The replay id and the play
		// description are passed, and the description serves as the title.
		PlayRow pr = (PlayRow) parent.getItemAtPosition(position);
		Play p = pr.play;
		
		if (p.has_replay)
		{
			Intent intent = new Intent(this, CameraSelectionActivity.class);
			intent.putExtra("Camera seelction extra replay id", p.replay_id);
			intent.putExtra("Camera seelction extra replay title", p.description);
			super.startActivity(intent);
		}
		
	}

	
	/**
	 * The model representing the stats box for the bottom of the drive plays activity 
	 */
	
	public static class Stats implements Serializable
	{
		private static final long serialVersionUID = 1852356031151571379L;
		
		public String yards;
		public String firsts;
		public String plays;
		public String time;
		
		/**
		 * Parameters come in the order yards, plays, time, firsts, which differs from the order
		 * the fields are declared in.
		 */
		public Stats(String yards, String plays, String time, String firsts)
		{
			this.yards = yards;
			this.firsts = firsts;
			this.plays = plays;
			this.time = time;
		}
	}
	
	
}
