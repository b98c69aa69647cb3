/*
 * Lets the user check in at a location with a note and shows a live count of characters left. When
 * a load is required, an empty note field is filled with a note fetched by the check-in's id.
 * Pressing the titlebar button records an analytics event, shows a spinner and sends the note, cut
 * to 140 characters, on a background thread through CheckinServicesManager, which answers through
 * onCheckinSent. That callback reports the check-in to the server, then moves to the UI thread to
 * hide the spinner, clear the submitting flag and show either the success view or an error popup.
 * The submitting flag is shared by the click handler and the callback, and blocks a second send
 * while one is in flight.
 */
package com.belravel.nfl.mobile.fanzone.checkin.post;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.CheckInActivity;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;

/**
 * Checks in at a location with the selected service, with a note. The note may be suggested by the team's
 * server (EXTRA_SHOULD_LOAD). A check-in that went through is counted by the team's server and recorded
 * by CheckInActivity.
 */
public class CheckInPostActivity extends LoadingActivity implements View.OnClickListener, CheckinServicesManager.CheckinSentListener
{
	public static final String EXTRA_LOCATION = "Checkin post activity extra location object";
	public static final String EXTRA_SERVICE = "Checkin post activity extra service name";
	public static final String EXTRA_SHOULD_LOAD = "CheckInPostActivity extra boolean should load";
	
	/**
	 * Limit for the note: the counter counts down from it, and both the loaded note and the sent
	 * text are cut to it, so a 150-character note keeps its first 140 characters.
	 */
	private static final int NOTE_LENGTH = 140;
	
	private Location location;
	private String service;
	private AvailableCheckinData check_in;
	private boolean should_load;
	private String note;
	
	private EditText input;
	private TextView charsLeft;
	private View buttonSubmit;
	
	private boolean submitting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = super.getIntent();
		location = (Location) intent.getSerializableExtra(EXTRA_LOCATION);
		// A missing service extra becomes an empty string, so the service text view never gets
		// null.
		service = intent.hasExtra(EXTRA_SERVICE) ? intent.getStringExtra(EXTRA_SERVICE) : "";
		check_in = (AvailableCheckinData) intent.getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN);
		// Loading the note needs check_in.id (see getLoadingId), so should_load is false whenever
		// no check-in data was passed, even if the extra asks for a load.
		should_load = intent.getBooleanExtra(EXTRA_SHOULD_LOAD, false) && check_in != null;
		
		submitting = false;
		
		// The fields are set before super.onCreate, so they are in place before the base class
		// begins its own setup.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.checkin_post_activity);
		
		// EXTRA_LOCATION must be supplied: location is used here and in the success messages
		// without a null check.
		format.formatTextView(this, R.id.checkin_post_activity_location_text, location.name);
		if(check_in != null)
		{
			// Non-game events show their title, and game events show the event text.
			format.formatTextView(this, R.id.checkin_post_activity_event_text, check_in.non_game_event ? check_in.title : check_in.event);
			format.formatTextView(this, R.id.checkin_post_activity_date_text, check_in.date);
		}
		format.formatTextView(this, R.id.checkin_post_activity_service_text, service, true);
		
		charsLeft = (TextView) findViewById(R.id.checkin_post_chars_left);
		input = (EditText) findViewById(R.id.checkin_post_input);
		input.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// The count goes negative when more than 140 characters are typed, for example -10
				// for 150 characters; requestSubmit cuts the extra characters before sending.
				charsLeft.setText("" + (NOTE_LENGTH - input.getText().length()));
			}
		});
		// Starts at the full limit, because the watcher only updates the count after the text
		// changes.
		charsLeft.setText("" + NOTE_LENGTH);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(getResources().getString(R.string.CHECKIN_SCREEN_TITLE));
		buttonSubmit = titlebar.setRightTextButton("Check-in", this, R.drawable.titlebar_button_wide_state);
	}
	
	/*****************************************
	 *  The suggested note
	 *****************************************/
	
	@Override
	protected boolean loadRequired()
	{
		return should_load;
	}
	
	@Override
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CHECKIN_NOTE;
	}
	
	@Override
	protected String getLoadingId()
	{
		return check_in.id;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		note = node.getTextForChild("Note");
	}
	
	@Override
	protected void populate()
	{
		// The loaded note only fills an empty field, so text the user has already typed is never
		// replaced.
		if(note != null && input.getText().length() == 0)
		{
			input.setText(note.length() > NOTE_LENGTH ? note.substring(0, NOTE_LENGTH) : note);
			// Puts the cursor at the end of the inserted note.
			input.setSelection(input.getText().length());
		}
	}
	
	/*****************************************
	 *  Checking in
	 *****************************************/
	
	@Override
	public void onClick(View v)
	{
		// Only the submit button starts a check-in; every click is still passed to super.
		if(v.equals(buttonSubmit))
		{
			requestSubmit();
		}
		
		super.onClick(v);
	}
	
	private void requestSubmit()
	{
		// A second tap before onCheckinSent clears the flag does nothing.
		if(!submitting)
		{
			submitting = true;
			
			String minor = getResources().getString(R.string.analytics_event_minor_checkin_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
			
			super.showSpinner();
			
			// The text is read on the UI thread before the worker starts, because views may only
			// be touched from the UI thread.
			final String text = input.getText().toString();
			new Thread()
			{
				@Override
				public void run()
				{
					// For example, a 145-character note is sent as its first 140 characters.
					submit(text.length() > NOTE_LENGTH ? text.substring(0, NOTE_LENGTH) : text);
				}
			}.start();
		}
	}
	
	private void submit(String text)
	{
		// In canned mode nothing is sent, and the check-in counts as successful.
		if(BaseConfig.CANNED)
		{
			onCheckinSent(null);
		}
		else
		{
			// Runs on the worker thread and reports back through onCheckinSent, with this activity
			// as the listener.
			CheckinServicesManager.getInstance(this).checkInSync(location, text, this);
		}
	}
	
	@Override
	public void onCheckinSent(Exception exception)
	{
		// The server is told only when the check-in went through, there is a check-in id to post
		// to, and the app is not in canned mode.
		if(exception == null && check_in != null && !BaseConfig.CANNED)
		{
			reportCheckin();
		}
		
		final boolean success = exception == null;
		if(!success)
		{
			DLog.e("Error checking in", exception);
		}
		
		// The callback can arrive off the UI thread (in canned mode it comes from the worker
		// started in requestSubmit), so the view changes are posted here.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideSpinner();
				// Also cleared on success, although the submit button is hidden by then.
				submitting = false;
				
				if(success)
				{
					onCheckinSuccess();
				}
				else
				{
					Popup.popup(CheckInPostActivity.this, "Error checking in", "An error occurred while checking in.  Please try again later.");
				}
			}
		});
	}
	
	/**
	 * Counts the check-in on the team's server, with the service it went through
	 */
	private void reportCheckin()
	{
		// The check-in id is appended to the submit path.
		String url = BaseConfig.urlWithPath(this, R.string.LOADING_PATH_CHECKIN_SUBMIT) + check_in.id;
		// A POST with no body and no extra headers; the service that was used is passed in through
		// CheckinServicesManager's parameter.
		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, null, null, CheckinServicesManager.getInstance(this).getServiceUrlParameter(), false);
		// A failed report is only logged; the user's success or error depends only on the check-in
		// exception.
		if(conn.code != 200)
		{
			DLog.v("Error reporting check-in to (" + url + ") [" + conn.code + "]");
		}
	}
	
	private void onCheckinSuccess()
	{
		// Hiding the form and the button keeps the same check-in from being sent again.
		format.setViewVisibility(this, R.id.checkin_post_input_region, View.GONE);
		format.formatTextView(this, R.id.checkin_successful_text, "You are checked in at " + location.name + ".", true);
		buttonSubmit.setVisibility(View.GONE);
		
		Popup.popup(this, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Closing the confirmation popup moves on to the check-in history.
				showCheckins();
			}
		}, "Checked in", "You are checked in at " + location.name + ".");
	}
	
	/**
	 * Records the check-in in the check-in history and shows it
	 */
	private void showCheckins()
	{
		// Without check-in data the activity just finishes and opens nothing.
		if(check_in != null)
		{
			Intent intent = new Intent(this, CheckInActivity.class);
			intent.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID, check_in.id);
			intent.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_LOC, location.name);
			// CLEAR_TOP reuses a CheckInActivity already in the back stack and drops the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			super.startActivity(intent);
		}
		finish();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_checkin_note;
	}
}
