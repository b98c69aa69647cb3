/*
 * Shows the check-in screen: a feature row for the current game, a header, then the user's past
 * check-ins. Past check-ins live in private shared preferences as two comma-separated strings,
 * game ids and locations, matched by position. onCreate stores any check-in handed over in the
 * intent, then loads both lists; populate combines them with the CheckinsData built in
 * loadWithNode. The check-in button sends a sync request for current_game on a background thread.
 */
package com.belravel.nfl.mobile.fanzone.checkin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinGame;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinsData;
import com.belravel.nfl.mobile.fanzone.checkin.list.CheckinAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.list.CheckinRow;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class CheckInActivity extends ListLoadingActivity<CheckinRow> implements CheckinRow.CheckinButtonListener
	{
		private CheckinsData data;
		private CheckinGame current_game; //current game, used when the check-in button is clicked
		private boolean checked_in;
		
		public static final String EXTRA_GAME_CHECKED_IN_ID = "Checkin activity extra current check in id";
		public static final String EXTRA_GAME_CHECKED_IN_LOC = "Checkin activity extra current check in location";
		
		public static final String PREF_CHECKIN_IDS = "Check in activity preference check in game ids";
		public static final String PREF_LOCATIONS = "Check in activity preference check in locations";
		public static final String PREFS_FILE_NAME = "Check in activity preferences";
		
		private ArrayList<String> user_checkins, user_locations;
		private String checkin_id_string, loc_string; //comma-separated values as stored in the preferences
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{	
			//store a check-in passed in by the caller before loading the list
			if(savedInstanceState == null && super.getIntent().hasExtra(EXTRA_GAME_CHECKED_IN_ID))
			{
				String new_id = super.getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_ID);
				String new_loc = super.getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_LOC);
				// Must run before addCheckin, which appends to checkin_id_string and loc_string;
				// without it their length() calls would hit null.
				loadPastCheckins();
				addCheckin(new_id, new_loc);
			}
			// Re-tokenizes from the updated strings, so the new check-in is in user_checkins and
			// user_locations; for example stored "12,15" plus "20" yields ids 12, 15, 20.
			loadPastCheckins();
			super.onCreate(savedInstanceState);
		}
		
		@Override 
		protected void populateViews()
		{
			super.setContentView(R.layout.list_loading_activity);
			
			// Sets the adapter and list fields that populate later writes rows into and refreshes.
			listAdapter = new CheckinAdapter(this);
			list = (ListView) findViewById(R.id.list);
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(this);
		}

		@Override
		protected int getLoadingPath() 
			{ return R.string.LOADING_PATH_CHECKINS; }

		@Override
		protected int getCannedLoadingId() 
			{ return R.raw.player; }

		@Override
		protected void loadWithNode(Node node)
			{ data = new CheckinsData(node); }

		@Override
		protected int getLayoutId() 
			{ return R.layout.list_loading_activity; }
		
		@Override
		protected ArrayListAdapter<CheckinRow> getAdapter() 
			{ return new CheckinAdapter(this); }
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{ }
		
		@Override
		protected void populateTitlebar()
		{
			super.titlebar.setCenterTitle(super.getResources().getString(R.string.CHECKIN_SCREEN_TITLE));
		}
		
		@Override
		protected void populate()
		{
			ArrayList<CheckinRow> rows = new ArrayList<CheckinRow>();
			
			String current_id = data.current_id;
			
			// True when the current game's id is already among the stored ids; the feature row is
			// built with this flag.
			checked_in = user_checkins.contains(current_id);
			
			// The canned branch shows fixed sample rows and ignores both the loaded data and the
			// stored check-ins.
			if(Config.CANNED)
			{
				Bitmap b = BitmapFactory.decodeResource(super.getResources(), R.drawable.taco);

				rows.add(new CheckinRow(new CheckinGame("Falcons vs. Packers", "10,082", "November 28, 2010"), "", this, true));
				rows.add(new CheckinRow(CheckinRow.Type.HEADER));
				rows.add(new CheckinRow(new CheckinGame("Falcons vs. Buccaneers", "Taco Mac", "November 7, 2010 | 10,115 fans", "Foursquare", "TB", "W 27-21", b)));
				rows.add(new CheckinRow(new CheckinGame("Falcons vs. Bengals", "Taco Mac", "October 24, 2010 | 9,347 fans", "Foursquare", "CIN", "W 39-32", b)));
				rows.add(new CheckinRow(new CheckinGame("Falcons @ Browns", "Peter's Pub", "October 10, 2010 | 8,192 fans", "Foursquare", "CLE", "W 20-10")));
				rows.add(new CheckinRow(new CheckinGame("Falcons vs. Cardinals", "Fishbowl Bar", "September 19, 2010 | 6,144 fans", "Foursquare", "ARI", "W 41-7")));
			}
			else
			{
				// An id not found in the loaded data gives null, and the feature row is left out
				// while the header is still added.
				current_game = data.get(current_id);
				if(current_game != null)
					rows.add(new CheckinRow(current_game, data.feature_tri, this, checked_in));
				
				rows.add(new CheckinRow(CheckinRow.Type.HEADER));
				
				// The placeholder only appears when nothing is stored, so stored ids with no
				// matching game give an empty list below the header instead.
				if(user_checkins.isEmpty())
					rows.add(new CheckinRow(CheckinRow.Type.NO_CHECK_INS));
				
				CheckinGame game;
				String id;
				// The same index i reads both lists, relying on the ids and locations having been
				// appended in pairs.
				for(int i = 0; i < user_checkins.size(); i++)
				{
					id = user_checkins.get(i);
					game = data.get(id);
					if(game == null)
						continue;
					// Overwrites the game's location with the one stored for this check-in.
					game.location = user_locations.get(i);
					rows.add(new CheckinRow(game));
				}
			}
			
			listAdapter.setItems(rows);
			// Forces visible rows to redraw with the new items.
			list.invalidateViews();
		}

		
		
		@Override
		public void onCheckinButtonClicked() 
		{
			final Activity activity = this;
			
			// The sync request runs off the UI thread; current_game is read when run executes.
			new Thread()
			{
				@Override
				public void run()
				{
					CheckinServicesManager.getInstance(activity).requestCheckinSync(activity, new AvailableCheckinData(current_game));
				}
			}.start();
		}
		
		
		
		private void loadPastCheckins()
		{
			// Mode 0 is MODE_PRIVATE, so only this app reads the file.
			SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, 0);
			checkin_id_string = pref.getString(PREF_CHECKIN_IDS, "");
			loc_string = pref.getString(PREF_LOCATIONS, "");
			user_checkins = Tokenizer.tokenizeString(checkin_id_string);
			user_locations = Tokenizer.tokenizeString(loc_string);
		}
		
		private void addCheckin(String game_id, String location)
		{
			SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, 0);
			SharedPreferences.Editor edit = pref.edit();
			
			// A comma goes only between entries: "" becomes "20", then "20" becomes "20,31".
			if(checkin_id_string.length() > 0)
				checkin_id_string += ',';
			checkin_id_string += game_id;
			
			if(loc_string.length() > 0)
				loc_string += ',';
			loc_string += location;
			
			edit.putString(PREF_CHECKIN_IDS, checkin_id_string);
			edit.putString(PREF_LOCATIONS, loc_string);
			// commit writes synchronously, so the loadPastCheckins that follows reads the new
			// values.
			edit.commit();
		}
		
		@Override
			protected int getAnalyticsMajorResource() 
			{
				return R.string.analytics_res_major_checkin;
			}
	}
