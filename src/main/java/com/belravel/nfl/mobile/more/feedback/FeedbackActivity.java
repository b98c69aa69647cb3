/*
 * Lets a user send feedback or a problem report, with an optional seat location (section, row,
 * seat), a name, a required email and comments. Pressing Submit checks the email, starts an
 * analytics request and shows a spinner. It then posts an XML document built from the fields and
 * device details on a background thread. The result goes back to the UI thread as a success popup
 * that closes the screen, or an error popup. The submitting flag stops a second submit while one
 * is still running.
 */
package com.belravel.nfl.mobile.more.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.util.config.Config;

/**
 * 
 * Activity to send comments/feedback.
 *
 */
public class FeedbackActivity  extends LandscapeEligibleActivity implements View.OnClickListener
{
	/**
	 * Set from the EXTRA_PROBLEM intent extra and stays false when the extra is absent; when true
	 * the title reads "Report a Problem" instead of "Feedback".
	 */
	private boolean problem_reporting;
	/**
	 * Key of the boolean intent extra that puts this screen into problem-reporting mode.
	 */
	public static final String EXTRA_PROBLEM = "feedback used as problem reporter";
	
	/**
	 * Type returned by the section picker on its last OK; null until a section has been chosen.
	 */
	private String sectionType = null;
	
	//UI elements
	private View buttonSection;
	private View buttonSubmit;
	
	private EditText inputSection;
	private EditText inputRow;
	private EditText inputSeat;
	private EditText inputEmail;
	private EditText inputName;
	private EditText inputComments;
	
	/**
	 * True from the moment a validated submit starts until the request finishes; while it is true,
	 * submit() ignores further presses.
	 */
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The problem-reporting flag is read from the launching intent before super.onCreate runs.
		Intent i = super.getIntent();
		if ( i.hasExtra(EXTRA_PROBLEM) )
			problem_reporting = i.getBooleanExtra(EXTRA_PROBLEM, false);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		String title = "Feedback";
		if(problem_reporting)
			title = "Report a Problem";
		
		titlebar.setCenterTitle(title);
		
		// Kept so onClick can tell a Submit press apart from the section button.
		buttonSubmit = titlebar.setRightTextButton("Submit", this, R.drawable.titlebar_button_wide_state);
	}

	@Override
	protected boolean hideTitlebarInLandscape() 
	{
		return false;
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.feedback_activity);
				
		buttonSection = findViewById(R.id.feedback_button_section);
		buttonSection.setOnClickListener(this);
		
		inputSection = (EditText)findViewById(R.id.feedback_input_section);
		inputRow = (EditText)findViewById(R.id.feedback_input_row);
		inputSeat = (EditText)findViewById(R.id.feedback_input_seat);
		inputEmail = (EditText)findViewById(R.id.feedback_input_email);
		inputName = (EditText)findViewById(R.id.feedback_input_name);
		inputComments = (EditText)findViewById(R.id.feedback_input_comments);
		
		//have the row request focus for now
		inputRow.requestFocus();
	}
	
	@Override
	public void onClick(View v) 
	{
		// Views are matched by equals against the stored buttons; super.onClick still runs for
		// every click, including both of these.
		if(v.equals(buttonSection))
		{
			selectSection();
		}
		else if(v.equals(buttonSubmit))
		{
			// In canned mode the email check, analytics and network request are skipped, and the
			// success path runs at once.
			if (Config.CANNED){
				this.runOnUiThread(new Runnable(){
					public void run(){
						FeedbackActivity.this.submitSuccess();
					}
					
				});
				submitting = false;
			}
			else {
				submit();
			}
		}
		super.onClick(v);
	}
	
	
	private void selectSection()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		final SectionPicker picker = new SectionPicker(this);
		ab.setView(picker);
		
		// OK copies the picker's section text into the section field and keeps its type; Cancel
		// has no listener, so both stay as they were.
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					inputSection.setText(picker.getSection());
					sectionType = picker.getType();
				}
			});
		ab.setNegativeButton("Cancel", null);
		ab.create().show();
	}
	
	private void submit()
	{
		if(!submitting)
		{
			// checkInput shows its own popup on failure, so an invalid form only shows that popup
			// and sends nothing.
			if ( checkInput() )
			{
				String minor_feedback_submit;
				minor_feedback_submit = getResources().getString( R.string.analytics_event_minor_feedback_submit );
				// The key is stored in a field so the background thread can end or error this same
				// analytics request once the response arrives.
				analyticsKeyRequest = AnalyticsManager.startRequest( getAnalyticsMajorString(), getAnalyticsMinorString(), minor_feedback_submit );
				
				submitting = true;
				super.showSpinner();
				// The request runs off the UI thread; submitSync hands its results back to the UI
				// thread with runOnUiThread.
				new Thread()
				{
					public void run()
					{
						submitSync();
					}
				}.start();
			}
		}
	}
	
	private void submitSync(){
		String section = inputSection.getText().toString();
		String row = inputRow.getText().toString();
		String seat = inputSeat.getText().toString();
		String name = inputName.getText().toString();
		String email = inputEmail.getText().toString();
		String comments = inputComments.getText().toString();		
		
		// Each device value falls back to an empty string if reading it throws, so the
		// Manufacturer, Model and OsVersion elements are always added.
		String manuf = "";
		try {
			manuf = Build.MANUFACTURER;
		} catch (Exception e) {}
		
		String model = "";
		try {
			model = android.os.Build.MODEL;
		} catch (Exception e) {}
		
		String version = "";
		try {
			version = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {}
		
		//build the xml
		Node nodeFeedback = new Node("Feedback");
		nodeFeedback.addChild(new Node("Name", name));
		nodeFeedback.addChild(new Node("Email", email));
		nodeFeedback.addChild(new Node("Section", section));
		nodeFeedback.addChild(new Node("Row", row));
		nodeFeedback.addChild(new Node("Seat", seat));
		nodeFeedback.addChild(new Node("Manufacturer", manuf));
		nodeFeedback.addChild(new Node("Model", model));
		nodeFeedback.addChild(new Node("OsVersion", version));
		nodeFeedback.addChild(new Node("Comment", comments));
		nodeFeedback.addChild(new Node("AppVersion", getResources().getString( R.string.analytics_app_version )));
		
		String submitFeedbackPath = Config.urlWithPath( this, R.string.LOADING_PATH_FEEDBACK_SUBMIT );
		
		// The XML is sent as the POST body using the bytes of its network string in the platform
		// default charset.
		final Connection cnn = ConnectionFactory.getConnection( submitFeedbackPath, ConnectionFactory.RequestMethod.POST, nodeFeedback.toNetworkString().getBytes(), null, null, false );
		
		// Only code 200 counts as success. Any other code, for example 500, is logged to analytics
		// and passed to submitFailure for the error text.
		if (cnn.code == 200)
		{
			AnalyticsManager.endRequest( analyticsKeyRequest );
			this.runOnUiThread(new Runnable(){
				public void run(){
					FeedbackActivity.this.submitSuccess();
				}
				
			});
			
		}
		else
		{
			final int code = cnn.code;
			AnalyticsManager.errorRequest( analyticsKeyRequest, cnn.code );
			this.runOnUiThread(new Runnable(){
				public void run(){
					FeedbackActivity.this.submitFailure(code);
				}
			});
		}
		
		//reset submitting to false
		submitting = false;
		// The spinner is hidden on both outcomes, after the submitting flag has been cleared.
		super.postHideSpinner();
	}
	
	private void submitSuccess()
	{
		Popup.popup(this, "Comments sent", "Comments successfully sent. Thank you for your feedback.");
		// The comments field is cleared before the activity finishes.
		inputComments.setText("");
		finish();
	}
	private void submitFailure(int code)
	{
		Popup.popup(this, "Error sending comments", Connection.errorPopupMessage(code));
	}
	
	
	/**
	 * Only the email is required; every other field may be left empty. With an empty email, a
	 * popup is shown and false is returned.
	 */
	private boolean checkInput(){
		boolean inputValid = true;
		
		
		String email = inputEmail.getText().toString();
		
		//require an email address; popup if it is missing
		if ( email == null || email.length() == 0 ){
		
			Popup.popup(this, "Email required", "Please enter your email address.");
			inputValid = false;
		}
		
		return inputValid;
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		// Resource id of the major analytics category used for this screen's events.
		return R.string.analytics_res_major_feedback;
	}
}
