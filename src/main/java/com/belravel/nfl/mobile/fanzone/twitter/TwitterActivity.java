/*
 * Shows a refreshable list of tweets parsed from loaded XML and lets the user open a tweet or
 * write a new one. loadWithNode turns the node into TwitterData. populate then builds one
 * TwitterRow per Tweet and starts an image fetch for each. onImageRetreived stores each bitmap on
 * its Tweet and updates the matching visible row. The tweet button opens TwitterPostActivity with
 * the hashtag flag set, and tapping a row opens TweetActivity.
 */
package com.belravel.nfl.mobile.fanzone.twitter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.data.TwitterData;
import com.belravel.nfl.mobile.fanzone.twitter.list.TwitterAdapter;
import com.belravel.nfl.mobile.fanzone.twitter.list.TwitterRow;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetData;

import java.util.ArrayList;

public class TwitterActivity extends ListLoadingActivity<TwitterRow> implements ImageCache.ImageCacheListener, View.OnClickListener {
	
	private TwitterData data;
	
	private View tweetButton;
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_TWITTER;
	}

	@Override
	protected void loadWithNode(Node node) {
		// populate iterates this field, so it depends on this having run first.
		data = new TwitterData(node);		
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.twitter;
	}

	@Override
	protected void populate() {
		ArrayList<TwitterRow> rows = new ArrayList<TwitterRow>();
		
		for(Tweet tweet : data){
			rows.add(new TwitterRow(tweet));
			// The Tweet doubles as the callback tag, so onImageRetreived knows which tweet, and
			// which row, the bitmap belongs to.
			ImageCache.retreiveImage(mainHandler, tweet.imageUrl, this, tweet);
		}
		
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("Twitter");
		refreshButton = titlebar.setLeftIconButton(R.drawable.titlebar_icon_refresh, this);
		tweetButton = titlebar.setRightIconButton(R.drawable.titlebar_icon_write, this);
	}

	@Override
	protected ArrayListAdapter<TwitterRow> getAdapter() {
		return new TwitterAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TwitterRow row = listAdapter.itemAtIndex(position);
		openTweet(this, row.tweet);
	}
	
	@Override
	public void onClick(View v){
		
		if(v.equals(tweetButton)){
			Intent intent = new Intent(this, TwitterPostActivity.class);
			intent.putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true);
			super.startActivity(intent);
		}
		
		// Every click, the tweet button's included, is still passed on to the base class.
		super.onClick(v);
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		Tweet tweet = (Tweet)tag;
		// Kept on the Tweet so the adapter shows the image whenever the row is bound again later.
		tweet.image = image;
		View row = list.findViewWithTag(tweet);
		// findViewWithTag returns null when no visible row carries this tweet, for example after
		// it scrolled away; the stored bitmap covers that case.
		if(row!=null){
			format.formatImageView(row, R.id.twitter_row_tweet_thumb, image);
		}
	}

	/**
	 * Static so any Context can open a tweet; the Tweet is wrapped in TweetData and passed under a
	 * literal extra key.
	 */
	public static void openTweet(Context c, Tweet tweet){
		Intent intent = new Intent(c, TweetActivity.class);
		intent.putExtra("Tweet activity extra tweet", new TweetData(tweet));
		c.startActivity(intent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter;
	}

}
