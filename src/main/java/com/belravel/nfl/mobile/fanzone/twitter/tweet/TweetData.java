/*
 * Holds a serializable copy of a Tweet's user, time, content and image URL so it can be passed as
 * an intent extra.
 */
package com.belravel.nfl.mobile.fanzone.twitter.tweet;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;

import java.io.Serializable;

public class TweetData implements Serializable {

	private static final long serialVersionUID = 5435330959592292512L;

	public String user, time, content, imageUrl;

	public TweetData(Tweet tweet) {
		this.user = tweet.user;
		this.time = tweet.time;
		this.content = tweet.content;
		this.imageUrl = tweet.imageUrl;
	}

}
