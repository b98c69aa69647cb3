/*
 * Robolectric tests for the soundboard list: its sections and clips, play and stop on a row, only
 * one clip playing at a time, and rating a clip once. clip() registers a 5000 ms media entry for a
 * sound URL with the shadow media player, so the board's player can prepare it. row() maps a list
 * position to its visible child view. Rated ids are kept in preferences as a comma-separated list,
 * which one test seeds.
 */
package com.belravel.nfl.mobile.fanzone.soundboard;

import static com.belravel.nfl.mobile.App.popupTitle;
import static com.belravel.nfl.mobile.fanzone.FanZone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.App;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest
{
	@Test
	public void boardListsItsSectionsPlaysAndStopsAClipAndRatesOne() throws Exception
	{
		// The clip is registered before the board opens, so the play button finds media for it.
		clip("jets_chant");
		Activity board = open("Soundboard");
		assertTrue(App.texts(board).containsAll(Arrays.asList("Game Day", "J-E-T-S! Jets! Jets! Jets!", "Fireman Ed leads the whole stadium",
				"2,741 votes", "Big Plays", "Touchdown Jets!")));

		// Play swaps the row's play button for stop, and stop swaps it back.
		click(row(board, 1).findViewById(R.id.soundboard_play_button));
		assertEquals(View.VISIBLE, row(board, 1).findViewById(R.id.soundboard_stop_button).getVisibility());
		click(row(board, 1).findViewById(R.id.soundboard_stop_button));
		assertEquals(View.VISIBLE, row(board, 1).findViewById(R.id.soundboard_play_button).getVisibility());

		// The unrated button shows the user's stars, star 5 is chosen, and the rating button posts
		// rating=5 for clip 2.
		click(row(board, 2).findViewById(R.id.draft_rate_button_unrated));
		assertEquals(View.VISIBLE, row(board, 2).findViewById(R.id.soundboard_list_item_rating_user).getVisibility());
		click(row(board, 2).findViewById(R.id.soundboard_list_item_star_user_5));
		click(row(board, 2).findViewById(R.id.draft_rate_button_rating));
		assertEquals("Rating Sent", popupTitle());
		assertTrue(posts("sound_board_rate_2").get(0).startsWith("rating=5&"));
		assertEquals(View.VISIBLE, row(board, 2).findViewById(R.id.draft_rate_button_rated).getVisibility());
	}

	@Test
	public void oneClipPlaysAtATimeUntilItEnds() throws Exception
	{
		clip("jets_chant");
		clip("here_come_the_jets");
		Activity board = board();
		click(row(board, 1).findViewById(R.id.soundboard_play_button));
		click(row(board, 2).findViewById(R.id.soundboard_play_button));
		// Starting row 2 stops row 1, whose play button comes back.
		assertEquals(View.VISIBLE, row(board, 1).findViewById(R.id.soundboard_play_button).getVisibility());
		assertEquals(View.VISIBLE, row(board, 2).findViewById(R.id.soundboard_stop_button).getVisibility());

		// Idling the main looper for 10 seconds passes the end of the 5000 ms clip, so row 2 goes
		// back to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		App.settle();
		assertEquals(View.VISIBLE, row(board, 2).findViewById(R.id.soundboard_play_button).getVisibility());
	}

	@Test
	public void aRatedClipStaysRatedAndIsNotSentAgain() throws Exception
	{
		// Clips 1 and 3 are seeded as rated, in comma-separated form.
		App.application().getSharedPreferences(SoundBoardActivity.PREFS_FILE_NAME, 0).edit().putString(SoundBoardActivity.PREF_RATED_IDS, "1,3").commit();
		Activity board = board();
		View rated = row(board, 3).findViewById(R.id.draft_rate_button_rated);
		assertEquals(View.VISIBLE, rated.getVisibility());
		assertEquals("Rated", ((TextView) rated).getText().toString());
		click(rated);
		// Clicking Rated opens no rating row and posts nothing.
		assertEquals(View.GONE, row(board, 3).findViewById(R.id.soundboard_list_item_rating_user).getVisibility());
		assertTrue(posts("sound_board_rate_3").isEmpty());
	}

	private static Activity board() throws Exception
	{
		App.startContentServer();
		return App.start(new Intent(App.application(), SoundBoardActivity.class));
	}

	/** The clip's sound, which the content stand-in doesn't serve, as the device's player would find it */
	private static void clip(String name)
	{
		// The entry lasts 5000 ms with no preparation delay; its URL must match the one the board
		// plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/sounds/" + name + ".mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	private static View row(Activity board, int position)
	{
		ListView list = (ListView) board.findViewById(R.id.list);
		// getChildAt counts visible children, so the first visible position is subtracted; a row
		// that is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
