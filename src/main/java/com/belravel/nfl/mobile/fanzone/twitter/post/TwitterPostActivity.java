/*
 * Composes and sends a tweet of at most 140 characters. onCreate reads optional extras for a
 * prefix, a hashtag flag and two analytics labels. populateViews fills the input and keeps a
 * remaining-character count up to date. The send button goes through requestSubmit, which runs
 * submit on a new thread. onTweetSent then reports the result and clears the submitting flag that
 * blocks repeat sends. In canned mode authorization is skipped and sending is reported as a
 * success.
 */
package com.belravel.nfl.mobile.fanzone.twitter.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.more.socialsettings.TwitterSettingsActivity;
import com.belravel.nfl.mobile.util.config.Config;

import twitter4j.TwitterException;

public class TwitterPostActivity extends YinzMenuActivity implements View.OnClickListener, TwitterSettings.TweetSentListener {
	
	private String share_major, share_minor;

	private TwitterSettings settings;
	
	private EditText input;
	private TextView charsLeft;
	
	private View buttonSend;
	
	private String prefix;
	private String hashtag;
	
	/**
	 * True from submit until onTweetSent; requestSubmit ignores presses while it is set.
	 */
	private boolean submitting;
	
	public static final String EXTRA_PREFIX = "Twitter post activity prefix";
	public static final String EXTRA_APPEND_HASHTAG = "Twitter post activity extra append hashtag";
	
	public static final String EXTRA_SHARE_MAJOR = "Twitter post activity extra share major";
	public static final String EXTRA_SHARE_MINOR = "Twitter post activity extra share minor";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = super.getIntent();
		
		// Missing extras fall back to empty strings, which the length checks in populateInput rely
		// on.
		if(intent.hasExtra(EXTRA_PREFIX)){
			prefix = intent.getStringExtra(EXTRA_PREFIX);
		} else {
			prefix = "";
		}
		
		boolean append = intent.getBooleanExtra(EXTRA_APPEND_HASHTAG, false);
		if(append){
			hashtag = super.getResources().getString(R.string.twitter_hashtag);
		}else{
			hashtag = "";
		}

		if(intent.hasExtra(EXTRA_SHARE_MAJOR)){
			share_major = intent.getStringExtra(EXTRA_SHARE_MAJOR);
		}else{
			share_major = "";
		}
		if(intent.hasExtra(EXTRA_SHARE_MINOR)){
			share_minor = intent.getStringExtra(EXTRA_SHARE_MINOR);
		}else{
			share_minor = "";
		}

		submitting = false;

		settings = new TwitterSettings(this);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume(){
		// Runs on every resume, so an unauthorized user is prompted as soon as the screen shows.
		checkAuthorization();
		settings = new TwitterSettings(this);
		super.onResume();
	}
	
	@Override
	protected void populateViews() {

		super.setContentView(R.layout.twitter_post_activity);
		
		charsLeft = (TextView)super.findViewById(R.id.twitter_post_chars_left);
		
		input = (EditText)super.findViewById(R.id.twitter_post_input);
		
		input.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Can go negative: 145 typed characters show -5, and submit trims the excess.
				charsLeft.setText("" + (140 - input.getText().length()));
			}
			
		});
		
		populateInput();
		
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("New Tweet");
		buttonSend = titlebar.setRightImageButton(R.drawable.titlebar_icon_write, this);
	}
	
	private void populateInput() {
		
		String content = prefix;
		if(hashtag.length()>0){

			// keep prefix, two spaces and hashtag within the 140 character limit
			if(prefix.length()+2+hashtag.length()>140){
				// Example: a hashtag of 12 and a prefix of 130 give 144, so the prefix is cut to
				// 138 - 12 = 126 and the content is exactly 140.
				prefix = prefix.substring(0, 138-hashtag.length());
			}
			
			content = prefix + "  " + hashtag;
		} else if(prefix.length()>140){
			prefix = prefix.substring(0,140);
			content = prefix;
		}
		
		input.setText(content);
		
		// With both parts present, the cursor goes to prefix length + 1, between the two spaces,
		// ready to type before the hashtag.
		if(prefix.length()>0 && hashtag.length()>0){
			input.setSelection(prefix.length() + 1);
		} else if(prefix.length()>0){
			input.setSelection(prefix.length());
		} else {
			
			// With no prefix, the cursor ends at the very start of the text.
			input.setSelection(1);
			input.extendSelection(0);
			input.setSelection(0);
		}
	}

	@Override
	public void onClick(View v){
		
		if(v.equals(buttonSend)){
			requestSubmit();
		}
		
		super.onClick(v);
	}

	private void requestSubmit(){
		// Both the flag and authorization must pass; an unauthorized user gets the prompt instead.
		if(!submitting && checkAuthorization()){
			String minorType = super.getResources().getString(R.string.analytics_event_minor_tweet_submit);
			AnalyticsManager.registerEvent(share_major, share_minor, minorType);
			
			super.showSpinner();
			
			// Sending runs off the UI thread, and the spinner stays up until onTweetSent.
			new Thread(){
				@Override
				public void run(){
					submit();
				}
			}.start();
		}
	}

	private boolean checkAuthorization(){
		// Canned mode never prompts and always counts as authorized.
		if(!settings.isAuthorized() && !Config.CANNED){
			Runnable yesCallback = new Runnable(){
				@Override
				public void run(){
					launchSettings();
				}
			};
			
			Runnable noCallback = new Runnable() {
				@Override
				public void run() {
					
				}
			};
			
			Popup.actionPopup(this, "Not authorized", "You have not yet authorized a twitter account.  Would you like to do so now?",
					yesCallback, "Authorize", noCallback, "Cancel");
			
			return false;
		}
		return true;
	}
	
	private void launchSettings(){
		Intent intent = new Intent(this, TwitterSettingsActivity.class);
		// The settings instance reaches the settings screen through a static field, not through
		// the intent.
		TwitterSettingsActivity.SETTINGS = settings;
		super.startActivity(intent);
	}
	
	private void submit(){

		submitting = true;
		
		String tweet = input.getText().toString();
		
		// Trims to 140 in case the user typed past the limit the counter shows.
		if(tweet.length()>140){
			tweet = tweet.substring(0, 140);
		}
		
		if(Config.CANNED){
			// Canned mode skips the network and reports success directly.
			onTweetSent(null);
		} else {
			settings.sendTweet(tweet, this);
		}
		
	}
	
	@Override
	public void onTweetSent(TwitterException exception) {
		
		// In canned mode this runs on the submit thread, so hiding the spinner is posted to the UI
		// thread.
		super.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				hideSpinner();
			}
		});
		
		// Success uses popupAndPop. Failure logs the exception and shows an error popup, leaving
		// the text for a retry.
		if(exception==null){
			Popup.popupAndPop(this, "Tweet sent", "Tweet successfully sent.");
		}else{
			DLog.e("Error sending tweet", exception);
			Popup.popup(this, "Error sending tweet", "An error occurred while sending your tweet.  Please try again later.");
		}
		
		submitting = false;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter_post;
	}

}
