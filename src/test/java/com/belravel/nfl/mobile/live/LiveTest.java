/*
 * Robolectric tests for the live video screens. They go from a navigation entry to the highlights
 * list, then to a replay's cameras, then to the video intent. They also check the video player's
 * spinner and finish behaviour. The media callbacks are fired by hand through the VideoView shadow
 * because no real stream plays. next() reads the latest intent recorded on the shadow application
 * without launching it.
 */
package com.belravel.nfl.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class LiveTest
{
	private static Intent next()
	{
		return shadowOf(App.application()).getNextStartedActivity();
	}

	@Test
	public void highlightsOpenTheirReplayCamerasWhichPlay() throws Exception
	{
		YinzMenuActivity home = (YinzMenuActivity) App.launch();
		// A navigation entry of type LIVE_VIDEO, built from inline XML, is fed to the home
		// screen's menu handler to open the highlights.
		home.navigationItemClicked(new NavigationMenuEntry(NodeFactory.nodeFromString("<Item Name=\"Replays\" Type=\"LIVE_VIDEO\"/>"), "live"));
		Activity highlights = App.follow();
		assertTrue(App.texts(highlights).containsAll(Arrays.asList("Highlights", "4TH QUARTER", "McKnight 16-yd run",
				"J. McKnight breaks free up the middle to the BUF 12.", "3RD QUARTER", "Brunell TD pass to Edwards")));

		ListView list = (ListView) highlights.findViewById(R.id.list);
		// Position 4 counts the quarter header rows. It opens the replay whose title the camera
		// screen then shows.
		list.performItemClick(null, 4, 4);
		Activity cameras = App.follow();
		assertTrue(App.texts(cameras).containsAll(Arrays.asList("Brunell TD pass to Edwards", "End Zone", "Sideline", "Sky Cam", "Goal Line")));

		ViewGroup rows = (ViewGroup) cameras.findViewById(R.id.camera_selection_activity_frame);
		rows.getChildAt(1).findViewById(R.id.camera_selection_row_button_left).performClick();
		Intent video = next();
		// The second camera row's left button asks for that replay camera's stream. Its url and
		// analytics key are read back by their string extra names.
		assertEquals("http://localhost:8089/video/replay_3_camera_3_sd.mp4", video.getStringExtra("Video player activity extra url"));
		assertEquals("NYJ_VIDEO_REPLAY_PLAY", video.getStringExtra("Video player activity extra analytics major res"));
	}

	@Test
	public void theVideoPlayerPlaysTheStreamAndClosesWhenItEnds() throws Exception
	{
		Activity home = App.launch();
		// playVideo only records an intent. The player is started from that intent by hand.
		MediaActivity.playVideo(home, "http://localhost:8089/video/bills_highlights.mp4", "NYJ_VIDEO_VOD", "v201101021");
		Intent play = next();
		Activity player = App.start(play);
		VideoView video = (VideoView) player.findViewById(R.id.video_player_video);
		View spinner = player.findViewById(R.id.video_activity_frame_spinner);
		assertEquals("http://localhost:8089/video/bills_highlights.mp4", shadowOf(video).getVideoPath());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The prepared callback is fired by hand. The spinner that showed while loading goes away,
		// and playback starts.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		App.settle();
		assertEquals(View.GONE, spinner.getVisibility());
		assertTrue(video.isPlaying());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Completion finishes the player activity.
		assertTrue(player.isFinishing());

		// a stream that fails only loses its spinner: the player itself reports the error
		Activity failing = App.start(play);
		// The same intent starts a second player, and its error callback is fired with fixed
		// codes.
		shadowOf((VideoView) failing.findViewById(R.id.video_player_video)).getOnErrorListener().onError(null, 1, -1004);
		App.settle();
		assertEquals(View.GONE, failing.findViewById(R.id.video_activity_frame_spinner).getVisibility());
		// The error hides the spinner but does not finish the activity.
		assertFalse(failing.isFinishing());
	}
}
