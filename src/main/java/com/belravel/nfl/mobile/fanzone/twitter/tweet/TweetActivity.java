/*
 * Shows one tweet that arrives as a serialized TweetData intent extra. The tweet's time, user and
 * content go into text views, and its thumbnail is fetched asynchronously through ImageCache,
 * which calls back into onImageRetreived. The reply and retweet buttons both open
 * TwitterPostActivity with a prefilled prefix. Reply sends "@user" and asks for the hashtag to be
 * appended. Retweet sends "RT @user content" and asks for no hashtag.
 */
package com.belravel.nfl.mobile.fanzone.twitter.tweet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;

public class TweetActivity extends YinzMenuActivity implements ImageCache.ImageCacheListener, View.OnClickListener {

	public static final String EXTRA_TWEET = "Tweet activity extra tweet";

	private TweetData tweet;
	private Bitmap image;

	private Button buttonReply;
	private Button buttonRetweet;

	protected void onCreate(Bundle saved) {
		Intent intent = super.getIntent();
		// populateViews and populateTitlebar dereference tweet, so it has to be assigned before
		// anything that reaches them.
		if (intent.hasExtra(EXTRA_TWEET))
			this.tweet = (TweetData) intent.getSerializableExtra(EXTRA_TWEET);
		super.onCreate(saved);
	}

	@Override
	protected void populateViews() {
		this.setContentView(R.layout.tweet_activity);

		format.formatTextView(this, R.id.tweet_activity_time, this.tweet.time);
		format.formatTextView(this, R.id.tweet_activity_user, this.tweet.user);
		format.formatTextView(this, R.id.tweet_activity_content, this.tweet.content);

		// The activity itself is the listener and passes null as the callback data, so the bitmap
		// shows up later in onImageRetreived rather than here.
		ImageCache.retreiveImage(this.mainHandler, this.tweet.imageUrl, this, null);

		this.buttonReply = (Button) this.findViewById(R.id.tweet_activity_button_reply);
		this.buttonReply.setOnClickListener(this);

		
		this.buttonRetweet = (Button) this.findViewById(R.id.tweet_activity_button_retweet);
		this.buttonRetweet.setOnClickListener(this);
	}

	@Override
	protected void populateTitlebar() {
		this.titlebar.setCenterTitle(this.tweet.user);
	}

	/**
	 * The key and data arguments are ignored, since this activity only ever requests one image.
	 */
	public void onImageRetreived(String key, Bitmap result, Object data) {
		this.image = result;
		format.formatImageView(this, R.id.tweet_activity_thumb, this.image);
	}
	
	public void onClick(View v) {
		if(v.equals(buttonReply)) {
			Intent intent = new Intent(this, TwitterPostActivity.class);
			intent.putExtra("Twitter post activity prefix", ""+'@'+this.tweet.user);
			intent.putExtra("Twitter post activity extra append hashtag", true);
			super.startActivity(intent);
		}
		else if(v.equals(buttonRetweet)) {
			Intent intent = new Intent(this, TwitterPostActivity.class);
			// For example, user "bob" with content "hello" gives the prefix "RT @bob hello".
			intent.putExtra("Twitter post activity prefix", "RT @"+this.tweet.user+" "+this.tweet.content);
			intent.putExtra("Twitter post activity extra append hashtag", false);
			super.startActivity(intent);
		}
		
		// Runs for every click, including reply and retweet, so the base class still sees each
		// one.
		super.onClick(v);
	}
	

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tweet;
	}
}
