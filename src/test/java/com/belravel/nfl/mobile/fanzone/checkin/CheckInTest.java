/*
 * Robolectric tests for checking in at a game. They cover the summary screen, the path from the
 * check-in button through service authorization to the places list, posting a check-in and keeping
 * it among the past check-ins, and the note suggested for a venue event. service() sets or clears
 * the service choice in the CheckinServicesManager instance before a test clicks, and signOut
 * clears it after each test. post() builds the intent for the post screen from the checkins feed
 * on port 8089 and from the first Location node of the bundled places resource.
 */
package com.belravel.nfl.mobile.fanzone.checkin;

import static com.belravel.nfl.mobile.App.popupTitle;
import static com.belravel.nfl.mobile.fanzone.FanZone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Button;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fanzone.checkin.data.CheckinsData;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager.CheckinServiceSelection;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest
{
	@Test
	public void summaryShowsTheGameTheNoPastCheckInsRowAndAnOpenButton() throws Exception
	{
		Activity checkIn = open("Check In");
		// Texts come in view order; the slice from index 2 to 8 skips the first two and pins the
		// summary rows in the order shown.
		assertEquals(Arrays.asList("Bills vs. Jets", "January 2, 2011", "7,526 fans", "Check-in now", "PAST CHECK-INS", "You have no past check-ins."),
				App.texts(checkIn).subList(2, 8));
		assertTrue(checkIn.findViewById(R.id.checkin_activity_summary_button).isEnabled());
	}

	@Test
	public void checkInAsksForAServiceThenForThePlacesNearTheFix() throws Exception
	{
		App.startContentServer();
		Activity checkIn = App.start(new Intent(App.application(), CheckInActivity.class));
		// With no service authorized, the button leads to a Not authorized popup, and confirming
		// it opens the social settings.
		service(null);
		click(checkIn.findViewById(R.id.checkin_activity_summary_button));
		assertEquals("Not authorized", popupTitle());
		answerPopup(AlertDialog.BUTTON_POSITIVE);
		assertEquals(SocialSettingsActivity.class.getName(), shadowOf(App.application()).getNextStartedActivity().getComponent().getClassName());

		// Once FB_PLACES is authorized, the same button opens the places screen instead.
		service(CheckinServiceSelection.FB_PLACES);
		click(checkIn.findViewById(R.id.checkin_activity_summary_button));
		Activity places = App.follow();
		assertTrue(App.texts(places).contains("Choose Location"));
		// A network fix with the current time and 40 m accuracy is handed to every listener the
		// places screen registered with the shadow location manager, as the platform would deliver
		// it.
		android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(40.8135);
		fix.setLongitude(-74.0745);
		fix.setAccuracy(40);
		fix.setTime(System.currentTimeMillis());
		for(LocationListener l : shadowOf((LocationManager) places.getSystemService(Context.LOCATION_SERVICE)).getRequestLocationUpdateListeners())
			l.onLocationChanged(fix);
		App.settle();
		// Facebook Places can't be had here: no places come, and the code's error popup shows
		assertEquals("Error 102", popupTitle());
	}

	@Test
	public void postedCheckInIsReportedAndJoinsThePastCheckIns() throws Exception
	{
		// post(false) leaves the venue flag off, so the input starts empty and the counter shows
		// 140.
		Activity post = App.start(post(false));
		assertTrue(App.texts(post).containsAll(Arrays.asList("New Meadowlands Stadium", "Bills vs. Jets", "January 2, 2011", "Facebook Places", "140")));
		type(post, R.id.checkin_post_input, "Section 139, ready for the Bills");
		// The counter shows the characters left: the 32-character note leaves 140 - 32 = 108.
		assertEquals("108", text(post, R.id.checkin_post_chars_left));

		click(titlebarRight(post));
		assertEquals("Checked in", popupTitle());
		// The post URL carries the id of the game chosen in post(), and its body names the service
		// as fb.
		assertTrue(posts("checkin_submit_2011010211").get(0).contains("service=fb"));
		answerPopup(AlertDialog.BUTTON_POSITIVE);
		// Confirming leads to the history screen, where the summary button is disabled for this
		// game.
		Activity history = App.follow();
		assertTrue(App.texts(history).containsAll(Arrays.asList("Checked-in", "PAST CHECK-INS", "New Meadowlands Stadium")));
		assertFalse(((Button) history.findViewById(R.id.checkin_activity_summary_button)).isEnabled());

		// turned, the screen is made again from the same intent: the check-in is kept once
		history.recreate();
		App.settle();
		// The stored id string is read straight from the preferences, so a second copy added by
		// the recreate would change it.
		assertEquals("2011010211", pastCheckIns().getString(CheckInActivity.PREF_CHECKIN_IDS, null));
	}

	@Test
	public void pastCheckInsNoLongerInTheListAreLeftOut() throws Exception
	{
		// A past check-in is seeded whose id is not among the feed's games; the screen still shows
		// the header but must leave out that entry's location.
		pastCheckIns().edit().putString(CheckInActivity.PREF_CHECKIN_IDS, "2009122700").putString(CheckInActivity.PREF_LOCATIONS, "Giants Stadium").commit();
		Activity checkIn = open("Check In");
		assertTrue(App.texts(checkIn).contains("PAST CHECK-INS"));
		assertFalse(App.texts(checkIn).contains("Giants Stadium"));
	}

	private static SharedPreferences pastCheckIns()
	{
		// Mode 0 is Context.MODE_PRIVATE; the file name is the one CheckInActivity uses.
		return App.application().getSharedPreferences(CheckInActivity.PREFS_FILE_NAME, 0);
	}

	@Test
	public void venueCheckInSuggestsTheTeamsNote() throws Exception
	{
		Activity post = App.start(post(true));
		// With the venue flag set, the screen fills in the suggested note; its 61 characters leave
		// 140 - 61 = 79.
		assertEquals("At New Meadowlands Stadium for Bills vs. Jets! J-E-T-S! #Jets", text(post, R.id.checkin_post_input));
		assertEquals("79", text(post, R.id.checkin_post_chars_left));
	}

	/** The check-in screen, as the places list (or, for a venue-only event, Home) opens it for the current game */
	private static Intent post(boolean venue) throws Exception
	{
		App.startContentServer();
		service(CheckinServiceSelection.FB_PLACES);
		// The game comes from the same checkins feed the app reads over HTTP, parsed by
		// NodeFactory into CheckinsData and looked up by the id 2011010211.
		CheckinsData games = new CheckinsData(NodeFactory.nodeFromBytes(new URL("http://localhost:8089/checkins").openStream().readAllBytes()));
		Location stadium = new Location(NodeFactory.nodeFromRawXmlResource(App.application(), R.raw.checkin_places).getChildrenWithName("Location").get(0));
		// EXTRA_SHOULD_LOAD carries the venue flag, and EXTRA_DATA_CHECKIN wraps the chosen game
		// as AvailableCheckinData.
		return new Intent(App.application(), CheckInPostActivity.class).putExtra(CheckInPostActivity.EXTRA_LOCATION, stadium)
				.putExtra(CheckInPostActivity.EXTRA_SERVICE, "Facebook Places").putExtra(CheckInPostActivity.EXTRA_SHOULD_LOAD, venue)
				.putExtra(LocationsActivity.EXTRA_DATA_CHECKIN, new AvailableCheckinData(games.get("2011010211")));
	}

	/** The chosen service lives on in the app's static manager: leave none chosen for the tests that follow */
	@After
	public void signOut()
	{
		// JUnit runs @After methods after every test, including ones that fail, so the choice is
		// cleared either way.
		service(null);
	}

	/** The check-in service the user chose in the social settings, or none */
	private static void service(CheckinServiceSelection service)
	{
		// The callbacks are left empty; the tests read the outcome from the screens, not from the
		// listener.
		CheckinServicesManager.ServiceAuthorizationListener settings = new CheckinServicesManager.ServiceAuthorizationListener()
		{
			public void onServiceAuthorized(boolean success, CheckinServiceSelection s, boolean popup) {}
			public void onServiceDeauthorized(CheckinServiceSelection s) {}
		};
		CheckinServicesManager checkins = CheckinServicesManager.getInstance(App.application());
		// null deauthorizes; any other value authorizes through authorizeFacebookPlacesSync,
		// whatever service was passed, since that is the only authorizing call made.
		if(service == null)
			checkins.deauthorizeFacebookPlaces(App.application(), settings);
		else
			checkins.authorizeFacebookPlacesSync(App.application(), settings, false);
	}
}
