/*
 * Shows a game's drives as a list grouped by quarter and opens the plays screen for a tapped
 * drive. Parsed XML arrives through loadWithNode, which builds a DriveStatsData into the inherited
 * dataDrive before handing the node to the base class. loadRequired asks for a load only while
 * dataDrive is still null. populateViews installs an empty adapter, and populate later fills it
 * from dataDrive, so populateViews must have run before populate uses listAdapter and list.
 */
package com.belravel.nfl.mobile.gamestats.drive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;

import java.util.ArrayList;

public class DriveActivity extends GameStatsActivity implements AdapterView.OnItemClickListener
{
	ListView list;
	DriveAdapter listAdapter;
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_DRIVE;
	}

	@Override
	protected int getCannedLoadingId() {
		return canned_resources.get(gameId).get(1);
	}

	@Override
	protected void loadWithNode(Node node)
	{		 
		// dataDrive is set before delegating, so any base-class step that follows can already read
		// it.
		dataDrive = new DriveStatsData(node, gameId);
		super.loadWithNode(node);
	}

	@Override
	protected boolean loadRequired() 
	{
		return (dataDrive == null);
	}
	
	@Override
	protected void populateViews()
	{		
		 setContentView(R.layout.list_loading_activity);
		 
		 // Starts with an empty row list; populate swaps in the real rows once data is loaded.
		 ArrayList<DriveRow> rows = new ArrayList<DriveRow>();
		 listAdapter = new DriveAdapter(this, rows);
		 list = (ListView)findViewById(R.id.list);
		 list.setAdapter(listAdapter);
		 list.setOnItemClickListener(this);		 
	}

	@Override
	public void populate() 
	{		
		if(dataDrive.quarters.size() != 0)
		{
			ArrayList<DriveRow> rows = new ArrayList<DriveRow>();
			// Flattens quarters and drives into one list: each quarter adds a HEADER row followed
			// by one DRIVE row per drive, so two quarters with 3 and 2 drives give 7 rows.
			for(Quarter q : dataDrive.quarters)
			{
				rows.add(new DriveRow(q));
				for(Drive d : q.drives)
				{
					rows.add(new DriveRow(d));
				}
			}
			listAdapter.setItems(rows);
			// Makes rows already on screen rebind to the new items.
			list.invalidateViews();
		}		
		else
		{
			// An empty quarters list replaces the list layout with the no-content view and a fixed
			// message.
			setNoContentView();
			TextView tv = (TextView)findViewById(R.id.no_content_text);
			tv.setText("There is no drive information to display for this game. Come back when the game starts.");
		}
	}

	@Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.DRIVE;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
	{
		// DriveAdapter.isEnabled enables only DRIVE rows, so the tapped row always carries a
		// drive.
		Drive d = ((DriveRow)(adapter.getItemAtPosition(position))).drive;
		
		Intent i = new Intent(this, PlaysActivity.class);
		// PlaysActivity must read the drive id under this same extra key.
		i.putExtra("plays activity extra drive id", d.id);
		super.startActivity(i);
	}
	

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_drive;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		// The game id serves as the minor analytics label.
		return this.gameId;
	}
	
}
