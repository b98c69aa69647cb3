/*
 * Robolectric tests for the Twitter screens: the feed list, a single tweet's reply and retweet
 * buttons, and the compose screen with its sign-in gate and character counter. Screens start
 * through App helpers. Their visible strings are read back with App.texts. Taps are checked by the
 * intents they leave on the shadow application. The compose helper starts the content server,
 * builds TwitterPostActivity and settles pending work. signIn then authorizes against
 * TwitterServer, and the posting tests read its recorded tweets.
 */
package com.belravel.nfl.mobile.fanzone.twitter;

import static com.belravel.nfl.mobile.App.popupTitle;
import static com.belravel.nfl.mobile.fanzone.FanZone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetData;
import com.belravel.nfl.mobile.more.socialsettings.TwitterSettingsActivity;
import com.facebook.android.R;

import stubs.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest
{
	/**
	 * Shared by the feed and the single-tweet tests so that both check the same fixture tweet's
	 * text.
	 */
	private static final String LOCKED_IN = "Locked in for Sunday. One more to get to Dallas. #Jets";

	@Test
	public void feedListsTheTweetsAndARowOpensItsTweet() throws Exception
	{
		Activity twitter = open("Jets Twitter");
		// The feed must show its title, the author, this text and the formatted timestamp all at
		// once.
		assertTrue(App.texts(twitter).containsAll(Arrays.asList("Twitter", "Revis24", LOCKED_IN, "Jan 20, 2011 3:15 PM")));

		((ListView) twitter.findViewById(R.id.list)).performItemClick(null, 2, 2);
		Intent tweet = shadowOf(App.application()).getNextStartedActivity();
		// TweetActivity receives the tweet as a serializable TweetData, and its content field must
		// be the row's full text.
		assertEquals(LOCKED_IN, ((TweetData) tweet.getSerializableExtra(TweetActivity.EXTRA_TWEET)).content);
	}

	@Test
	public void tweetShowsItselfAndRepliesOrRetweetsWithItsPrefix() throws Exception
	{
		App.startContentServer();
		// The third Tweet node of the raw twitter fixture is parsed into a Tweet and wrapped in
		// TweetData, as the feed would hand it over.
		Tweet revis = new Tweet(NodeFactory.nodeFromRawXmlResource(App.application(), R.raw.twitter).getChildrenWithName("Tweet").get(2));
		Activity tweet = App.start(new Intent(App.application(), TweetActivity.class).putExtra(TweetActivity.EXTRA_TWEET, new TweetData(revis)));
		assertTrue(App.texts(tweet).containsAll(Arrays.asList("Revis24", LOCKED_IN, "Jan 20, 2011 3:15 PM")));

		tweet.findViewById(R.id.tweet_activity_button_reply).performClick();
		Activity reply = App.follow();
		// A reply is prefilled as the author's handle, two spaces and the hashtag.
		assertEquals("@Revis24  #Jets", text(reply, R.id.twitter_post_input));
		// The reply prefill is 15 characters long (8 for the handle, 2 spaces, 5 for the hashtag),
		// so the counter shows 140 - 15 = 125.
		assertEquals("125", text(reply, R.id.twitter_post_chars_left));

		tweet.findViewById(R.id.tweet_activity_button_retweet).performClick();
		// The same tweet screen is reused after the reply screen was followed. A retweet prefixes
		// "RT @" and the handle to the unchanged full text.
		assertEquals("RT @Revis24 " + LOCKED_IN, text(App.follow(), R.id.twitter_post_input));
	}

	@Test
	public void composeLeadsToSignInFirstThenPostsTheTweet() throws Exception
	{
		// With only the hashtag flag, the input is two spaces then the hashtag. No account is
		// signed in yet, so starting the screen raises the "Not authorized" popup.
		ActivityController<TwitterPostActivity> compose = compose(new Intent().putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true));
		assertEquals("  #Jets", text(compose.get(), R.id.twitter_post_input));
		assertEquals("Not authorized", popupTitle());
		answerPopup(AlertDialog.BUTTON_POSITIVE);
		// Accepting the popup asks for TwitterSettingsActivity. Only the class of that intent is
		// checked; the settings screen itself never starts.
		assertEquals(TwitterSettingsActivity.class.getName(), shadowOf(App.application()).getNextStartedActivity().getComponent().getClassName());

		// The shared SETTINGS object is authorized in place. The pause and resume cycle then runs
		// the open compose screen's resume path again before anything is typed.
		signIn(TwitterSettingsActivity.SETTINGS);
		compose.pause().resume();
		type(compose.get(), R.id.twitter_post_input, "J-E-T-S! Jets! Jets! Jets! #Jets");
		// The title bar's right button posts, and TwitterServer must then hold exactly the typed
		// text.
		click(titlebarRight(compose.get()));
		assertEquals("Tweet sent", popupTitle());
		assertTrue(TwitterServer.tweets().contains("J-E-T-S! Jets! Jets! Jets! #Jets"));
	}

	@Test
	public void charactersLeftCountDownFrom140AndTheTweetIsCutThere() throws Exception
	{
		String long150 = "Sanchez to Holmes! Sanchez to Edwards! Greene up the middle! Tomlinson for six! The Jets are rolling at New Meadowlands Stadium today, J-E-T-S! 2010!!";
		// The length is pinned at 150 so the truncation figures below hold.
		assertEquals(150, long150.length());

		TwitterPostActivity withHashtag = compose(new Intent().putExtra(TwitterPostActivity.EXTRA_PREFIX, long150).putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true)).get();
		// With the hashtag appended, the prefix is cut to 133 characters, because 133 + 2 spaces +
		// 5 hashtag characters = 140. That leaves 0 characters.
		assertEquals(long150.substring(0, 133) + "  #Jets", text(withHashtag, R.id.twitter_post_input));
		assertEquals("0", text(withHashtag, R.id.twitter_post_chars_left));
		// Without the hashtag flag the same prefix is cut straight at 140 characters.
		assertEquals(long150.substring(0, 140), text(compose(new Intent().putExtra(TwitterPostActivity.EXTRA_PREFIX, long150)).get(), R.id.twitter_post_input));

		// This signs in through a new TwitterSettings built on the application instead of the
		// shared SETTINGS object.
		signIn(new TwitterSettings(App.application()));
		TwitterPostActivity typed = compose(new Intent().putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true)).get();
		type(typed, R.id.twitter_post_input, long150);
		// Typing the 150 characters replaces the preset input. The counter goes negative, 140 -
		// 150 = -10, instead of blocking the input.
		assertEquals("-10", text(typed, R.id.twitter_post_chars_left));
		click(titlebarRight(typed));
		// The newest tweet on the server is the typed text cut to its first 140 characters.
		assertEquals(long150.substring(0, 140), TwitterServer.tweets().get(TwitterServer.tweets().size() - 1));
	}

	/**
	 * The intent's extras are kept, and setClass retargets it at TwitterPostActivity. setup()
	 * drives the activity through creation to resumed. The controller is returned so callers can
	 * run more lifecycle steps, as the pause/resume above does.
	 */
	private static ActivityController<TwitterPostActivity> compose(Intent extras) throws Exception
	{
		App.startContentServer();
		ActivityController<TwitterPostActivity> compose = Robolectric.buildActivity(TwitterPostActivity.class,
				extras.setClass(App.application(), TwitterPostActivity.class)).setup();
		App.settle();
		return compose;
	}

	/** Signs in as a user does on Twitter's page: its PIN, given back to the app */
	private static void signIn(TwitterSettings settings) throws Exception
	{
		// The authorization URL's page is fetched and read as UTF-8. The PIN is the text between
		// "<code>" and "</code>", and 6 is the length of "<code>".
		String page = new String(new URL(settings.requestAuthorizationUrlSync()).openStream().readAllBytes(), "UTF-8");
		// If the page lacks "</code>", indexOf gives -1 and substring throws before authorizeSync
		// runs.
		settings.authorizeSync(page.substring(page.indexOf("<code>") + 6, page.indexOf("</code>")));
	}
}
