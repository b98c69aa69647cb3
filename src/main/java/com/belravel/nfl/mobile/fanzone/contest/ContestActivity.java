/*
 * Loads the current contest (id, title, description, image URL and availability) from the server
 * or a bundled resource and shows it. The submit button is enabled only when the contest is
 * available. Submitting checks that name and email are filled in, builds a ContestEntry XML node
 * from every field, and posts it on a background thread. The HTTP code decides whether the
 * analytics request is ended or marked as an error, and which popup appears back on the UI thread.
 * A submitting flag blocks repeat entries while one is being sent.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

/**
 * The current contest, with its entry form: name and email are required
 */
public class ContestActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	/**
	 * Controls both the unavailable notice and whether submit is enabled.
	 */
	private boolean available;
	private String contestId, title, description, imageUrl;
	
	private View buttonSubmit;
	private View spinner;
	
	private EditText inputName, inputEmail, inputPhone, inputSection, inputRow, inputSeat, inputTwitter;
	
	private boolean submitting = false;
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Contests");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.contest_activity);
		
		inputName = (EditText) findViewById(R.id.contest_activity_input_name);
		inputEmail = (EditText) findViewById(R.id.contest_activity_input_email);
		inputPhone = (EditText) findViewById(R.id.contest_activity_input_phone);
		inputSection = (EditText) findViewById(R.id.contest_activity_input_section);
		inputRow = (EditText) findViewById(R.id.contest_activity_input_row);
		inputSeat = (EditText) findViewById(R.id.contest_activity_input_seat);
		inputTwitter = (EditText) findViewById(R.id.contest_activity_input_twitter);
		
		spinner = findViewById(R.id.contest_activity_spinner);
		buttonSubmit = findViewById(R.id.contest_activity_button_submit);
		buttonSubmit.setOnClickListener(this);
		// Stays disabled until populate has read availability, so no entry can be sent before
		// contestId is loaded.
		buttonSubmit.setEnabled(false);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CONTEST;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.contest;
	}
	
	@Override
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		available = node.getBooleanChildWithName("Available");
		contestId = node.getTextForChild("Id");
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		imageUrl = node.getTextForChild("ImageUrl");
	}
	
	@Override
	protected void populate()
	{
		format.formatTextView(this, R.id.contest_activity_title, title);
		format.formatTextView(this, R.id.contest_activity_description, description);
		// The image arrives later, through onImageRetreived.
		ImageCache.retreiveImage(mainHandler, imageUrl, this, null);
		
		format.setViewVisibility(this, R.id.contest_activity_unavailable_view, available ? View.GONE : View.VISIBLE);
		buttonSubmit.setEnabled(available);
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		// If the download fails, the thumbnail is left as it was.
		if(image != null)
			format.formatImageView(this, R.id.contest_activity_thumb, image);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonSubmit))
		{
			submit();
		}
		super.onClick(v);
	}
	
	private void submit()
	{
		// The input is checked first, so an invalid form shows a popup and leaves submitting
		// false.
		if(!submitting && checkInput())
		{
			String minor = getResources().getString(R.string.analytics_event_minor_contest_submit);
			// The key is kept so that submitSync can end the request or mark it as an error.
			analyticsKeyRequest = AnalyticsManager.startRequest(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
			
			submitting = true;
			spinner.setVisibility(View.VISIBLE);
			
			// Fields are read on the UI thread before the worker starts; optional fields are
			// included even when empty.
			final Node entry = new Node("ContestEntry");
			entry.addChild(new Node("ContestId", contestId));
			entry.addChild(new Node("Name", inputName.getText().toString()));
			entry.addChild(new Node("Email", inputEmail.getText().toString()));
			entry.addChild(new Node("Phone", inputPhone.getText().toString()));
			entry.addChild(new Node("Section", inputSection.getText().toString()));
			entry.addChild(new Node("Row", inputRow.getText().toString()));
			entry.addChild(new Node("Seat", inputSeat.getText().toString()));
			entry.addChild(new Node("Twitter", inputTwitter.getText().toString()));
			
			new Thread()
			{
				public void run()
				{
					submitSync(entry);
				}
			}.start();
		}
	}
	
	private void submitSync(Node entry)
	{
		final int code;
		if(BaseConfig.CANNED)
		{
			// Canned mode skips the network and counts the entry as accepted.
			code = 200;
		}
		else
		{
			String url = BaseConfig.urlWithPath(this, R.string.LOADING_PATH_CONTEST_SUBMIT);
			// The body is the entry's network string, encoded with the platform's default charset.
			code = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, entry.toNetworkString().getBytes(), null, null, false).code;
		}
		
		// Only 200 counts as success; any other code, such as 500, is reported to analytics with
		// that code.
		if(code == 200)
			AnalyticsManager.endRequest(analyticsKeyRequest);
		else
			AnalyticsManager.errorRequest(analyticsKeyRequest, code);
		
		// The spinner, the flag and the popups are handled on the UI thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				spinner.setVisibility(View.GONE);
				submitting = false;
				
				// On success the popup also closes the activity; on failure the form keeps its
				// text so the user can try again.
				if(code == 200)
					Popup.popupAndFinish(ContestActivity.this, "Entry received", "Thanks for entering. Good luck!");
				else
					Popup.popup(ContestActivity.this, "Error sending entry", Connection.errorPopupMessage(code));
			}
		});
	}
	
	private boolean checkInput()
	{
		// Only name and email are required, and they are checked in that order, so only the first
		// missing field is reported.
		if(inputName.getText().length() == 0)
		{
			Popup.popup(this, "Name required", "Please enter your name.");
			return false;
		}
		if(inputEmail.getText().length() == 0)
		{
			Popup.popup(this, "Email required", "Please enter your email address.");
			return false;
		}
		return true;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_contest;
	}
}
