/*
 * Exercises the radio screen's four buttons: one unavailable broadcast, two streams that replace
 * each other, and a local stream gated by location services and by distance from the stadium.
 * Started services are not run by Robolectric, so play takes the next started service intent and
 * builds RadioService by hand. The at helper feeds location fixes through the shadow
 * LocationManager. Both helpers settle pending work before the test checks dialogs or
 * RadioService's static fields.
 */
package com.belravel.nfl.mobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.radio.RadioService;
import com.belravel.nfl.mobile.App;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class RadioTest
{
	/**
	 * The shadow application records started and stopped services, which the test reads in order.
	 */
	private static final ShadowApplication APP = shadowOf(App.application());

	private static String popup() throws Exception
	{
		// Settling first lets a dialog posted by pending work be seen, and resetting afterwards
		// makes each call report at most one dialog; null means none was shown.
		App.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return d == null ? null : shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	/** Runs the radio service the app started, to the point its stream plays. */
	private static ServiceController<RadioService> play(String url) throws Exception
	{
		Intent start = APP.getNextStartedService();
		// The URL is checked on RadioService's static field, so the chosen stream is known before
		// the service is built.
		assertEquals(url, RadioService.url);
		// Registers media for this URL, with a duration of 600000 ms and a preparation delay of 0,
		// so the shadow media player can prepare the source; startCommand then passes flags 0 and
		// start id 1.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
		App.settle();
		assertTrue(RadioService.PLAYING);
		return service;
	}

	/** A network fix, taken the given milliseconds ago */
	private static void at(double lat, double lng, long ago) throws Exception
	{
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Sets zero accuracy and a time moved back by ago; for example, 7200000 ms gives a fix two
		// hours old.
		l.setAccuracy(0);
		l.setTime(System.currentTimeMillis() - ago);
		ShadowLocationManager lm = shadowOf((LocationManager) App.application().getSystemService(LocationManager.class));
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		lm.simulateLocation(l);
		App.settle();
	}

	@Test
	public void radioSwitchesStreamsAndChecksWhereTheFencedOneIsHeard() throws Exception
	{
		Activity home = App.launch();
		ShadowAlertDialog.reset();
		Activity radio = App.start(new Intent(home, RadioActivity.class));
		ViewGroup buttons = (ViewGroup) radio.findViewById(R.id.radio_activity_button_frame);
		// Buttons by position: 2 is the unavailable broadcast, 0 and 1 are the two streams, and 3
		// is the location-restricted one.
		assertEquals(4, buttons.getChildCount());

		buttons.getChildAt(2).performClick();
		assertEquals("Radio Unavailable: The game broadcast is not currently available. Please check back closer to kickoff.", popup());

		// switching: the playing stream stops, then the other starts
		buttons.getChildAt(0).performClick();
		ServiceController<RadioService> first = play("http://localhost:8089/radio/stream.mp3");
		buttons.getChildAt(1).performClick();
		assertEquals(RadioService.class.getName(), APP.getNextStoppedService().getComponent().getClassName());
		// The recorded stop does not destroy the first service, so it is destroyed by hand before
		// the second is built.
		first.destroy();
		ServiceController<RadioService> second = play("http://localhost:8089/radio/stream_fm.mp3");
		assertEquals(View.VISIBLE, buttons.getChildAt(1).findViewById(R.id.radio_button_stop).getVisibility());
		// A second tap on the playing stream's button stops it and brings its play control back.
		buttons.getChildAt(1).performClick();
		second.destroy();
		assertEquals(View.VISIBLE, buttons.getChildAt(1).findViewById(R.id.radio_button_play).getVisibility());

		// the local broadcast: location services off, then heard only within 75 miles of the stadium;
		// no fix kept from an earlier test, as the app's process is new
		ReflectionHelpers.setStaticField(BetterGeoLocationManager.class, "currentBestLocation", null);
		ShadowLocationManager lm = shadowOf((LocationManager) App.application().getSystemService(LocationManager.class));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		buttons.getChildAt(3).performClick();
		assertTrue(popup().startsWith("Enable Location Services: "));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		buttons.getChildAt(3).performClick();
		// a fix older than the hour the radio keeps one: the next tap asks for a new fix instead of taking it again
		at(42.8864, -78.8784, 7200000);
		assertEquals("Radio Unavailable: This radio stream is restricted to a 75 mile radius around the arena.  Please try again when you are within the authorized broadcast region.", popup());
		// After a refusal, no service is started.
		assertNull(APP.getNextStartedService());
		buttons.getChildAt(3).performClick();
		// A fresh fix inside the radius lets the same button start the local stream.
		at(40.7580, -73.9855, 0);
		play("http://localhost:8089/radio/local.mp3").destroy();
	}
}
