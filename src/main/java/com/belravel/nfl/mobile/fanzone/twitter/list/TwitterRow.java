/*
 * Wraps one Tweet as the item type of the tweet list.
 */
package com.belravel.nfl.mobile.fanzone.twitter.list;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;

public class TwitterRow {

	public Tweet tweet;

	public TwitterRow(Tweet tweet) {
		this.tweet = tweet;
	}
	
}
