/*
 * Lists nearby check-in venues and opens the post screen for the venue the user taps. In live
 * mode, onCreate asks GeoDispatcher for a fix, and onAcceptiblePositionFix then requests venues
 * from CheckinServicesManager on a background thread. The result comes back through
 * onLocationsLoaded, which stores the data and runs populate on the UI thread. In canned mode,
 * populateViews instead parses a bundled resource on a background thread. The list and adapter
 * created in populateViews must exist before populate runs.
 */
package com.belravel.nfl.mobile.fanzone.checkin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nfl.mobile.fanzone.checkin.list.LocationRow;
import com.belravel.nfl.mobile.fanzone.checkin.list.LocationsAdapter;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class LocationsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener, BetterGeoLocationManager.GeoPositionFixClientListener, CheckinServicesManager.LocationsLoadedListener
	{
		private CheckinServicesManager checkinsManager;
		
		protected ArrayListAdapter<LocationRow> listAdapter;
		protected ListView list;
		
		private NearbyLocationsData data;
		/**
		 * Inside the anonymous Thread, this refers to the thread, so the activity is kept here to
		 * be passed as the listener.
		 */
		private CheckinServicesManager.LocationsLoadedListener loc_listener; //for use in thread
		private Context context;
		private Location acceptible_fix;

		
		public static final String EXTRA_DATA_CHECKIN = "Locations activity data check in";
		private AvailableCheckinData check_in;
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// The check-in extra passed in here is forwarded to CheckInPostActivity in live mode
			// only.
			check_in = (AvailableCheckinData) super.getIntent().getSerializableExtra(EXTRA_DATA_CHECKIN);
			
			context = this;
			loc_listener = this;
			checkinsManager = CheckinServicesManager.getInstance(this);
			
			// Only live mode requests a fix and shows the spinner, which onLocationsLoaded hides
			// later. Canned mode skips location entirely.
			if(!Config.CANNED)
			{
				GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.CHECKIN, this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
				super.showSpinner();
			}
		}
		
		
		@Override
		protected void populateViews()
		{
			super.setContentView(R.layout.list_loading_activity);
			list = (ListView) findViewById(R.id.list);
			listAdapter = new LocationsAdapter(this);
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(this);
			
			if(Config.CANNED)
				loadCannedData();
		}
	
		
		private void populate()
		{
			// Locations with a null or empty id are dropped. For example, five parsed locations
			// where one has an empty id give four rows.
			if(data != null)
			{
				ArrayList<LocationRow> rows = new ArrayList<LocationRow>();
				for ( com.belravel.nfl.mobile.fanzone.checkin.data.Location loc : data )
				{
					if ( loc.id!=null && loc.id.length()>0 )
						rows.add( new LocationRow(loc) );
				}
				
				listAdapter.setItems(rows);
				// Redraws the visible rows so they show the new items.
				list.invalidateViews();
			}
		}
		
		@Override
		protected void populateTitlebar()
		{
			super.titlebar.setCenterTitle("Choose Location");
			super.populateTitlebar();
		}
		
		
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
		{
			// The list has no header views, so the clicked position is used directly as the
			// adapter index.
			LocationRow row = listAdapter.itemAtIndex(position);
			
			Intent intent = new Intent(this, CheckInPostActivity.class);
			intent.putExtra("Checkin post activity extra location object", row.location);
			if(!Config.CANNED)
			{
				// The selected service is sent as a string derived from its ordinal, not as the
				// enum itself.
				intent.putExtra("Checkin post activity extra service name", CheckinServicesManager.CheckinServiceSelection.toString(checkinsManager.selectedService().ordinal()));
				intent.putExtra(EXTRA_DATA_CHECKIN, check_in);
			}
			super.startActivity(intent); 
		}
	
		
		
		@Override
		public void onAcceptiblePositionFix(final Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request)
		{
			DLog.v("Received acceptible fix of: " + acceptible_fix.getAccuracy());
			
			this.acceptible_fix = acceptible_fix;
			// The venue request runs synchronously, so it is moved off the UI thread, and the
			// listener is then called on this background thread.
			new Thread()
			{
				@Override
				public void run()
				{
					checkinsManager.requestLocationsSync(acceptible_fix, loc_listener);
				}
			}.start();
		}


		@Override
		public void onLocationsLoaded(NearbyLocationsData data) 
		{
			// The post variant is used because this callback arrives on the background thread. The
			// spinner is hidden whether or not data came back.
			super.postHideSpinner();
			
			if(data == null)
			{
				// A null result shows error popup 102 and records nothing in analytics.
				serverError(102, false, true);
			}
			else
			{
				this.data = data;
				// populate touches the views, so it is marshalled onto the UI thread.
				runOnUiThread(new Runnable(){ public void run() { populate(); }});
			}
		}
		
		
		private void loadCannedData()
		{
			// Reading and parsing the bundled resource happens off the UI thread.
			new Thread() { public void run() { loadCannedDataSync(); } }.start();
		}
	
		private void loadCannedDataSync()
		{
			// The spinner covers only opening the resource; parsing and populating happen after it
			// is hidden.
			super.postShowSpinner();
			Connection connection = ConnectionFactory.openResource(this, R.raw.checkin_places);
			super.postHideSpinner();
			Node node = NodeFactory.nodeFromBytes(connection.data);
			data = new NearbyLocationsData(node);
			
			runOnUiThread(new Runnable(){ public void run() { populate(); }});
		}
		
		
		/**
		 * The two flags choose independently between showing an error popup and logging an
		 * analytics page-load error for the given code.
		 */
		private void serverError(int code, boolean usesAnalytics, boolean popupError)
		{
			if(popupError)
				Popup.popup( this, Connection.errorPopupTitle(code), Connection.errorPopupMessage(code) );
			if(usesAnalytics)
				AnalyticsManager.errorPageLoad(this.analyticsKeyPageLoad, String.valueOf(code));
		}
		
		@Override
		protected boolean usesSimpleAnalytics()
		{
			return false;	
		}
		
		@Override
		protected int getAnalyticsMajorResource() 
		{
			return 0;
		}
	}
