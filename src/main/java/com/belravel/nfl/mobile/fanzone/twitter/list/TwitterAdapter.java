/*
 * Binds each TwitterRow to a tweet row layout showing content, time, user and thumbnail.
 */
package com.belravel.nfl.mobile.fanzone.twitter.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class TwitterAdapter extends ArrayListAdapter<TwitterRow> {

	public TwitterAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getView(View convertView, TwitterRow row, int position) {
		
		// Recycled views are reused, so inflation happens only when no view is supplied.
		if(convertView==null){
			convertView = inflate.inflate(R.layout.twitter_row_tweet, null);
		}
		
		format.formatTextView(convertView, R.id.twitter_row_tweet_content, row.tweet.content);
		format.formatTextView(convertView, R.id.twitter_row_tweet_time, row.tweet.time);
		format.formatTextView(convertView, R.id.twitter_row_tweet_user, row.tweet.user);
		format.formatImageView(convertView, R.id.twitter_row_tweet_thumb, row.tweet.image);
		
		// TwitterActivity finds the row for a downloaded image through this tag, so it must be the
		// same Tweet object it fetched for.
		convertView.setTag(row.tweet);
		
		return convertView;
	}

}
