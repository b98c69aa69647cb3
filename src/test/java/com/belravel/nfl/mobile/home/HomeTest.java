/*
 * Robolectric tests for the home screen. They cover its state-dependent buttons and lists, the
 * alert banner and one-time alerts, the opt-in dialog for the connect service and the check-in
 * flow. Each tap is reported as a short string: the started screen's class plus its extras Bundle,
 * which lets one assertEquals check both. show() overwrites the State of the home_current fixture,
 * adds optional nodes and pushes the result through loadWithNode then populate. Tests that change
 * static config (venue flags, venue mode) or authorization restore it in finally blocks, so later
 * tests start from the defaults.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.BaseConfig.VenueMode;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.zos.ZDAManager;
import com.facebook.android.R;

/**
 * Home from the launcher with the stand-in's feed (RECAP). Other states: the same feed with another State (and
 * ListState, Draft), handed to Home's own loadWithNode and populate; its lists still load from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	/**
	 * A draft feed with one made pick and one pick on the clock (ShowClock true, empty
	 * description). show() adds it to the feed for the DRAFT state.
	 */
	private static final String DRAFT = "<Draft><Title>2011 NFL Draft: Round 1</Title><Seconds>600</Seconds><Timestamp>2011-04-29T00:50:00Z</Timestamp>"
			+ "<IsClockRunning>false</IsClockRunning><Pick Id=\"30\" Round=\"1\" Overall=\"30\" Made=\"true\" ShowClock=\"false\" TriCode=\"NYJ\">"
			+ "<Title>Muhammad Wilkerson</Title><Description>DE, Temple</Description></Pick><Pick Id=\"31\" Round=\"1\" Overall=\"31\" "
			+ "ShowClock=\"true\" TriCode=\"PIT\"><Title>Pittsburgh Steelers</Title><Description></Description></Pick></Draft>";

	private static String next()
	{
		// The package is stripped by removing everything through the last dot. The Bundle's
		// toString is appended when there are extras, giving for example "ScoresActivity" or
		// "BoxScoreActivity Bundle[{...}]". The result is null when no screen was started.
		Intent i = shadowOf(App.application()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (i.getExtras() == null ? "" : " " + i.getExtras());
	}

	private static String click(Activity a, int id)
	{
		return next(a.findViewById(id));
	}

	private static String next(View button)
	{
		// The tap must come first; getNextStartedActivity then takes, and removes, the next intent
		// Robolectric recorded.
		button.performClick();
		return next();
	}

	private static String clickRow(Activity a, String text)
	{
		// Each row view is built fresh from the adapter with no view to reuse, then searched for
		// the exact text. The first match is clicked by its position. If no row matches, an
		// AssertionError names the text.
		ListView list = (ListView) a.findViewById(R.id.list);
		for(int i = 0; i < list.getAdapter().getCount(); i++)
			if(has(list.getAdapter().getView(i, null, list), text))
			{
				list.performItemClick(null, i, i);
				return next();
			}
		throw new AssertionError("no row " + text);
	}

	private static boolean has(View v, String text)
	{
		// Depth-first search. A TextView matches only on its whole text, and a view that is
		// neither a TextView nor a ViewGroup never matches.
		if(v instanceof TextView)
			return text.equals(((TextView) v).getText().toString());
		for(int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if(has(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	private static void show(HomeActivity home, String state, String listState, String extra) throws Exception
	{
		// The fixture is reloaded on each call, so a state shown earlier leaves nothing in the
		// node that is passed on.
		Node feed = NodeFactory.nodeFromRawXmlResource(home, R.raw.home_current);
		feed.getChildWithName("State").text = state;
		if(listState != null)
			feed.addChild(new Node("ListState", listState));
		if(extra != null)
			feed.addChild(NodeFactory.nodeFromString(extra));
		// loadWithNode must run before populate, which builds the screen from the loaded feed.
		home.loadWithNode(feed);
		home.populate();
		App.settle();
	}

	private static AlertDialog dialog(String title)
	{
		// This reads the most recently shown dialog and fails unless it carries the expected
		// title.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle().toString());
		return d;
	}

	private static void press(AlertDialog d, int button) throws Exception
	{
		// Settling after the tap lets any work the button posted run before the test reads the
		// result.
		d.getButton(button).performClick();
		App.settle();
	}

	@Test
	public void recapButtonsOpenTheGameAndScoresAndRowsTheirStory() throws Exception
	{
		HomeActivity home = (HomeActivity) App.launch();
		assertTrue(App.texts(home).containsAll(Arrays.asList("BOX SCORE", "RECAP", "TOP STORIES", "8,417 and counting...", "Check in to NYJ vs. BUF")));

		// In the recap state the left button opens the box score for the feed's game, and the
		// right one opens scores.
		assertEquals("BoxScoreActivity Bundle[{Gametracker activity extra game id=2011010211}]", click(home, R.id.home_activity_button_left));
		assertEquals("ScoresActivity", click(home, R.id.home_activity_button_right));
		assertEquals("NewsActivity Bundle[{blog article extra type=STORY, blog article extra article id=2}]",
				clickRow(home, "McKnight Breaks Out With 158-Yard Day"));

		// the alert's link opens its page; close hides it
		assertTrue(App.texts(home).contains("The Jets are headed to the playoffs! Wild Card tickets and road trip packages are on sale now."));
		assertEquals("WebActivity Bundle[{Web activity extra analytics major res=NYJ_ALERT_LINK, Web activity extra analytics minor res=2011010201, "
				+ "Web activity extra url=http://www.newyorkjets.example/tickets/playoffs, Web activity extra title=Playoff Tickets}]",
				next(home.superFindViewById(R.id.alert_view_go)));
		home.superFindViewById(R.id.alert_view_close).performClick();
		assertFalse(App.texts(home).contains("The Jets are headed to the playoffs! Wild Card tickets and road trip packages are on sale now."));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void eachStateShowsItsButtonsAndList() throws Exception
	{
		HomeActivity home = (HomeActivity) App.launch();

		show(home, "PREVIEW", null, null);
		List<String> texts = App.texts(home);
		assertTrue(texts.containsAll(Arrays.asList("BUF", "NYJ", "PREVIEW", "SCHEDULE", "TOP STORIES")));
		// In PREVIEW both buttons open box scores: the left one for game 2010122700, the right one
		// for 2011010211.
		assertEquals("BoxScoreActivity Bundle[{Gametracker activity extra game id=2010122700}]", click(home, R.id.home_activity_button_left));
		assertEquals("BoxScoreActivity Bundle[{Gametracker activity extra game id=2011010211}]", click(home, R.id.home_activity_button_right));

		show(home, "CURRENT", null, null);
		texts = App.texts(home);
		assertTrue(texts.containsAll(Arrays.asList("GAMETRACKER", "LIVE VIDEO", "LATEST TWEETS", "nyjets")));
		assertFalse(texts.contains("TOP STORIES"));
		// In CURRENT the left button instead composes a tweet with the hashtag flag set.
		assertEquals("TwitterPostActivity Bundle[{Twitter post activity extra append hashtag=true}]", click(home, R.id.home_activity_button_left));
		assertEquals("BoxScoreActivity Bundle[{Gametracker activity extra game id=2011010211}]", click(home, R.id.home_activity_button_right));

		// in the stadium the left button shows the game's live cameras
		try
		{
			BaseConfig.setInVenue(true);
			show(home, "CURRENT", null, null);
			// The flag is set again after the reload and before the tap. The finally block turns
			// it off for the code that follows.
			BaseConfig.setInVenue(true);
			home.findViewById(R.id.home_activity_button_left).performClick();
			Activity cameras = App.follow();
			assertTrue(App.texts(cameras).containsAll(Arrays.asList("Live Cameras", "Main Broadcast", "Jets Sideline", "End Zone")));
			ViewGroup row = (ViewGroup) ((ViewGroup) cameras.findViewById(R.id.camera_selection_activity_frame)).getChildAt(0);
			// The first camera row's right button plays that camera's live stream, with camera 2
			// as the analytics minor value.
			assertEquals("VideoPlayerActivity Bundle[{Video player activity extra analytics major res=NYJ_VIDEO_LIVE_PLAY, Video player activity extra analytics minor res=2, "
					+ "Video player activity extra url=http://localhost:8089/video/live_2011010211_camera_2_sd.mp4}]", next(row.findViewById(R.id.camera_selection_row_button_right)));
		}
		finally
		{
			BaseConfig.setInVenue(false);
		}

		show(home, "NEWS", null, null);
		texts = App.texts(home);
		assertTrue(texts.contains("Revis, Mangold and Ferguson Named to Pro Bowl"));
		// NEWS keeps only its stories: no team codes, no 1ST DOWNS and no GAMETRACKER.
		assertFalse(texts.contains("BUF") || texts.contains("1ST DOWNS") || texts.contains("GAMETRACKER"));

		show(home, "OFFSEASON", null, null);
		texts = App.texts(home);
		assertTrue(texts.containsAll(Arrays.asList("AFC Wild Card at Indianapolis", "Saturday, January 8, 8:00 PM", "NFL Draft", "Thursday, April 28")));
		assertFalse(texts.contains("BUF"));

		show(home, "DRAFT", null, DRAFT);
		texts = App.texts(home);
		assertTrue(texts.containsAll(Arrays.asList("2011 NFL Draft: Round 1", "Muhammad Wilkerson", "DE, Temple", "Pittsburgh Steelers", "DRAFT", "AVAILABLE")));
		assertFalse(texts.contains("1ST DOWNS"));
		// In the draft state the left button opens the team's Twitter feed and the right one the
		// draft results.
		assertEquals("TwitterActivity", click(home, R.id.home_activity_button_left));
		assertEquals("DraftResultsActivity", click(home, R.id.home_activity_button_right));
	}

	@Test
	public void aListStateShowsOnlyItsListWhoseRowsOpenTheirScreens() throws Exception
	{
		HomeActivity home = (HomeActivity) App.launch();

		// A ListState pins the list. RECAP with TWITTER shows the latest tweets instead of the
		// stories.
		show(home, "RECAP", "TWITTER", null);
		assertTrue(App.texts(home).contains("LATEST TWEETS"));
		assertTrue(clickRow(home, "Jets fall 24-19 in Pittsburgh in the AFC Championship Game. Thank you for an unforgettable season, Jets fans. #Jets")
				.startsWith("TweetActivity"));

		show(home, "CURRENT", "DRIVES", null);
		// The drive row opens PlaysActivity for the drive whose id is the game id followed by
		// "19".
		assertEquals("PlaysActivity Bundle[{plays activity extra drive id=201101021119}]", clickRow(home, "K.Clemens kneels to NYJ 43 for -1 yards."));

		show(home, "CURRENT", "PLAYS", null);
		assertTrue(App.texts(home).contains("J.McKnight left tackle to NYJ 36 for 7 yards (P.Posluszny)."));

		show(home, "CURRENT", "HIGHLIGHTS", null);
		assertEquals("CameraSelectionActivity Bundle[{Camera seelction extra replay title=Wilson interception, Camera seelction extra replay id=2}]",
				clickRow(home, "Wilson interception"));

		// a stadium-only app out of the stadium: the overlay covers Home; without a list state it shows highlights
		try
		{
			// In INSIDE mode while out of the venue, the overlay message covers Home. With no list
			// state the highlights list shows beneath it. BOTH is restored afterwards.
			BaseConfig.VENUE_MODE = VenueMode.INSIDE;
			show(home, "RECAP", null, null);
			assertTrue(App.texts(home).containsAll(Arrays.asList("This feature is only available inside the stadium.", "McKnight 16-yd run")));
		}
		finally
		{
			BaseConfig.VENUE_MODE = VenueMode.BOTH;
		}
	}

	@Test
	public void aOneTimeAlertShowsOnceAndTheRefreshKeepsWhatTheUserClosed() throws Exception
	{
		String alert = "The Jets are headed to the playoffs! Wild Card tickets and road trip packages are on sale now.";
		HomeActivity home = (HomeActivity) App.launch();
		// Both the alert and the check-in prompt are closed before the title bar button is tapped.
		home.superFindViewById(R.id.alert_view_close).performClick();
		home.findViewById(R.id.home_activity_checkin_prompt_close).performClick();

		ViewGroup right = (ViewGroup) home.superFindViewById(R.id.titlebar_view_right);
		// After the title bar's first right button is tapped and work settles, the box score is
		// back, but the closed alert and prompt stay hidden.
		right.getChildAt(0).performClick();
		App.settle();
		List<String> texts = App.texts(home);
		assertTrue(texts.contains("BOX SCORE"));
		assertFalse(texts.contains(alert) || texts.contains("Check in to NYJ vs. BUF"));

		// A fresh launch also leaves out the closed one-time alert, so the closing outlives the
		// activity instance.
		assertFalse(App.texts(App.launch()).contains(alert));

		// an alert that is not one-time shows each time
		Node feed = NodeFactory.nodeFromRawXmlResource(home, R.raw.home_current);
		// With OneTime set to false, the same alert shows again after being closed.
		feed.getChildWithName("Alerts").getChildWithName("Alert").setAttribute("OneTime", "false");
		home.loadWithNode(feed);
		home.populate();
		assertTrue(App.texts(home).contains(alert));
	}

	@Test
	public void jetsConnectIsOfferedUntilEnabledOrCancelled() throws Exception
	{
		// The answer to the opt-in dialog is read from this shared-preferences file.
		SharedPreferences prefs = App.application().getSharedPreferences("Autoupdate manager preferences file name", 0);
		App.launch();
		press(dialog("JETS CONNECT"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Boolean.TRUE, prefs.getAll().get(ZDAManager.PREFERENCE_OPTED_IN));
		// the stand-in service gave its device id, which the fan inbox page is posted
		assertTrue(new String(ZDAManager.getWebInboxPostData()).matches("API_KEY=NYJ-JETS-CONNECT-2010&device_guid=[-0-9a-f]{36}"));
		ShadowAlertDialog.reset();
		// Relaunching after a reset of the dialog record shows no dialog, because the answer is
		// remembered.
		App.launch();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the preferences brings the dialog back. The neutral button records that it was
		// seen and that the user did not opt in.
		prefs.edit().clear().commit();
		App.launch();
		press(dialog("JETS CONNECT"), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Boolean.TRUE, prefs.getAll().get(ZDAManager.PREFERENCE_ACK));
		assertEquals(Boolean.FALSE, prefs.getAll().get(ZDAManager.PREFERENCE_OPTED_IN));
		ShadowAlertDialog.reset();
		App.launch();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void checkInAsksForAServiceThenSearchesPlacesThroughFacebook() throws Exception
	{
		HomeActivity home = (HomeActivity) App.launch();
		home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();
		App.settle();
		// Checking in without an authorized service asks first; accepting opens
		// SocialSettingsActivity.
		press(dialog("Not authorized"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("SocialSettingsActivity", next());

		CheckinServicesManager checkins = CheckinServicesManager.getInstance(home);
		// A listener that ignores both callbacks, for the authorize and deauthorize calls below.
		CheckinServicesManager.ServiceAuthorizationListener none = new CheckinServicesManager.ServiceAuthorizationListener()
		{
			public void onServiceAuthorized(boolean success, CheckinServicesManager.CheckinServiceSelection service, boolean popup)
			{
			}

			public void onServiceDeauthorized(CheckinServicesManager.CheckinServiceSelection service)
			{
			}
		};
		try
		{
			// Facebook Places is authorized synchronously, with no popup, so the next check-in tap
			// goes straight to the location search.
			checkins.authorizeFacebookPlacesSync(home, none, false);
			home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();
			App.settle();
			Intent locations = shadowOf(App.application()).getNextStartedActivity();
			// The location screen the tap asked for is started by hand from its recorded intent.
			Activity places = App.start(locations);
			Location here = new Location(LocationManager.NETWORK_PROVIDER);
			here.setLatitude(40.8135);
			here.setLongitude(-74.0745);
			here.setAccuracy(0);
			here.setTime(System.currentTimeMillis());
			// A network-provider fix at fixed coordinates, with zero accuracy and the current
			// time, is fed in through the shadow LocationManager.
			shadowOf((LocationManager) App.application().getSystemService(LocationManager.class)).simulateLocation(here);
			App.settle();
			// Facebook's stand-in has no session: the search fails as the code reports it
			assertTrue(App.texts(places).contains("Choose Location"));
			dialog("Error 102");
		}
		finally
		{
			// Deauthorizing in finally keeps this authorization from reaching other tests.
			checkins.deauthorizeFacebookPlaces(home, none);
		}
	}
}
