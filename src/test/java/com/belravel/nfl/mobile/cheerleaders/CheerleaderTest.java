package com.belravel.nfl.mobile.cheerleaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class CheerleaderTest
{
	/**
	 * Takes the next started intent off the shadow application's queue, so each call sees a newer
	 * one.
	 */
	private static Intent next()
	{
		return shadowOf(App.application()).getNextStartedActivity();
	}

	/** Taps a thumbnail; returns the slideshow it opens, with its photo count. */
	private static List<String> thumb(Activity a, int id, int row, int column) throws Exception
	{
		// The thumbs view holds a single group whose children are the rows; row and column then
		// pick one thumbnail.
		ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
		((ViewGroup) rows.getChildAt(row)).getChildAt(column).performClick();
		Intent show = next();
		List<String> texts = App.texts(App.start(show));
		// The photo count goes first: a slideshow of two photos gives "2" followed by its shown
		// texts.
		texts.add(0, String.valueOf(((List<?>) show.getSerializableExtra("Photo slideshow activity extra photos")).size()));
		return texts;
	}

	private static Activity segment(Activity a, int id) throws Exception
	{
		((YinzMenuActivity) a).superFindViewById(id).performClick();
		// A segment replaces the current screen, so the old one must already be finishing before
		// the new one is followed.
		assertTrue(a.isFinishing());
		return App.follow();
	}

	@Test
	public void rosterGalleryAndMediaPageTheirPhotosAndPlayTheirVideos() throws Exception
	{
		YinzMenuActivity home = (YinzMenuActivity) App.launch();
		View menu = home.superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(R.id.navigation_menu_button_9).performClick();
		ListView fanZone = (ListView) App.follow().findViewById(R.id.list);
		fanZone.performItemClick(null, 14, 14);
		Activity roster = App.follow();
		assertTrue(App.texts(roster).containsAll(Arrays.asList("Gallery", "Roster", "Media", "Group 1 of 2", "Ashley", "Vanessa")));
		// Pages the roster from group 1 to group 2; settle lets the new group's thumbnails load.
		roster.findViewById(R.id.titlebar_split_arrows_right).performClick();
		App.settle();
		assertTrue(App.texts(roster).containsAll(Arrays.asList("Group 2 of 2", "Alexis", "Kristen")));
		List<String> slideshow = thumb(roster, R.id.cheerleader_roster_thumbs_view, 0, 1);
		assertTrue(slideshow.toString(), slideshow.subList(0, 5).equals(Arrays.asList("2", "Jets", "Cheerleaders", "Kristen, Flight Crew, rookie", "Home")));

		Activity gallery = segment(roster, R.id.cheerleader_activity_titlebar_segmented_gallery);
		assertTrue(App.texts(gallery).containsAll(Arrays.asList("Gallery", "Roster", "Media")));
		slideshow = thumb(gallery, R.id.cheerleader_gallery_thumbs_view, 1, 0);
		assertTrue(slideshow.toString(), slideshow.subList(0, 5).equals(Arrays.asList("8", "Jets", "Cheerleaders", "Flight Crew visit to Morristown Memorial Hospital", "Home")));

		Activity media = segment(gallery, R.id.cheerleader_activity_titlebar_segmented_media);
		assertTrue(App.texts(media).containsAll(Arrays.asList("FLIGHT CREW VIDEO", "Flight Crew 2011 Auditions", "2011 Calendar Shoot")));
		((ListView) media.findViewById(R.id.list)).performItemClick(null, 1, 1);
		// The video player is never started; only its intent's url and analytics extras are
		// checked.
		Intent video = next();
		assertEquals("http://localhost:8089/video/flightcrew_auditions.mp4", video.getStringExtra("Video player activity extra url"));
		assertEquals(media.getString(R.string.analytics_res_major_cheerleader_vod), video.getStringExtra("Video player activity extra analytics major res"));
	}
}
