/*
 * Robolectric tests, run at a 2000dp-high configuration, for the game stats screens: the box score
 * of a played game, the preview of a coming one, the drive list, a drive's plays, the paged player
 * stats and the empty-state messages. game() starts the content server and opens BoxScoreActivity
 * for a game id. The StatsScreens helpers tap segments, rows and arrows and return the screen each
 * tap reaches. Most checks read the visible strings from App.texts, and some also compare the
 * order of two strings in that list.
 */
package com.belravel.nfl.mobile.gamestats;

import static com.belravel.nfl.mobile.StatsScreens.arrow;
import static com.belravel.nfl.mobile.App.menu;
import static com.belravel.nfl.mobile.StatsScreens.row;
import static com.belravel.nfl.mobile.StatsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;

import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.drive.DriveActivity;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.schedule.ScheduleActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GameStatsTest
{
	/**
	 * The content server starts before the screen because BoxScoreActivity loads the game named by
	 * EXTRA_GAME_ID from it.
	 */
	private static Activity game(String id) throws Exception
	{
		App.startContentServer();
		return App.start(new Intent(App.application(), BoxScoreActivity.class).putExtra(GameStatsActivity.EXTRA_GAME_ID, id));
	}

	@Test
	public void homesGameButtonAndTheGameMenuShowTheCurrentGamesBoxScore() throws Exception
	{
		Activity home = App.launch();
		home.findViewById(R.id.home_activity_button_left).performClick();
		// Home's left button targets game 2011010211, the same id that game() is given in the
		// tests below.
		assertEquals("2011010211", App.follow().getIntent().getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// The navigation menu's second button reaches the box score without the home button. That
		// screen's texts are the ones checked.
		Activity box = menu(home, R.id.navigation_menu_button_2);

		List<String> texts = App.texts(box);
		assertTrue(texts.containsAll(Arrays.asList("Final", "Bills", "0", "7", "Jets", "10", "14", "38", "First Downs", "196", "446",
				"Time of Possession", "34:20", "1st Quarter", "M.Brunell 18 yd pass to B.Edwards (N.Folk kick)", "BUF 0, NYJ 7",
				"4th Quarter", "D.Lowery 40 yd interception return (N.Folk kick)", "BUF 7, NYJ 38")));
		// Comparing indexes proves the quarters are listed in order, not merely present.
		assertTrue(texts.indexOf("1st Quarter") < texts.indexOf("4th Quarter"));
	}

	@Test
	public void aComingGameShowsItsPreview() throws Exception
	{
		// The third menu button opens the schedule. row() then taps the row showing the opponent
		// and returns the screen it opens.
		Activity schedule = menu(App.launch(), R.id.navigation_menu_button_3);
		assertTrue(schedule instanceof ScheduleActivity);
		Activity box = row(schedule, "Indianapolis Colts");

		assertTrue(App.texts(box).containsAll(Arrays.asList("New York Jets", "11-5", "Indianapolis Colts", "10-6", "Saturday, January 8",
				"8:00 PM ET", "NBC", "AFC Wild Card", "Lucas Oil Stadium, Indianapolis")));
		// A lone "T" must not appear among the preview's texts.
		assertFalse(App.texts(box).contains("T"));
	}

	@Test
	public void driveSegmentShowsTheQuartersAndDrives() throws Exception
	{
		Activity drive = tap(game("2011010211"), "Drive");

		assertTrue(drive instanceof DriveActivity);
		List<String> texts = App.texts(drive);
		assertTrue(texts.containsAll(Arrays.asList("1st Quarter", "2nd Quarter", "NYJ", "12:11", "NYJ 29", "BUF 18", "Touchdown",
				"M.Brunell pass short left to B.Edwards for 18 yards, TOUCHDOWN. N.Folk extra point is GOOD.", "YARDS", "FIRSTS", "71", "4:35")));
		// Within a quarter the drives run down from the 15:00 start, so the earlier drive is
		// listed first.
		assertTrue(texts.indexOf("15:00") < texts.indexOf("12:11"));
	}

	@Test
	public void aDriveShowsItsPlaysInOrderAndAReplayOpensTheCameras() throws Exception
	{
		// DriveActivity is started directly with the game id, skipping the box score.
		Activity drives = App.start(new Intent(App.application(), DriveActivity.class).putExtra(GameStatsActivity.EXTRA_GAME_ID, "2011010211"));
		Activity plays = row(drives, "M.Brunell pass short left to B.Edwards for 18 yards, TOUCHDOWN. N.Folk extra point is GOOD.");

		// The drive id passed to PlaysActivity is the game id followed by "02".
		assertEquals("201101021102", plays.getIntent().getStringExtra(PlaysActivity.EXTRA_DRIVE_ID));
		List<String> texts = App.texts(plays);
		assertTrue(texts.containsAll(Arrays.asList("Drive Summary", "12:11", "1st & 10", "NYJ 29", "9", "71", "4:35")));
		assertTrue(texts.indexOf("J.McKnight left tackle to NYJ 36 for 7 yards (P.Posluszny).")
				< texts.indexOf("J.McKnight right guard to NYJ 41 for 5 yards (K.Williams)."));

		// The extra-point sentence is not a row of its own, so row() finds no row showing exactly
		// that text and returns null.
		assertNull(row(plays, "N.Folk extra point is GOOD."));
		Activity cameras = row(plays, "M.Brunell pass short left to B.Edwards for 18 yards, TOUCHDOWN.");
		assertTrue(cameras instanceof CameraSelectionActivity);
		// The replay id "1" travels in the intent, and the camera screen lists that replay's
		// camera angles.
		assertEquals("1", cameras.getIntent().getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
		assertTrue(App.texts(cameras).containsAll(Arrays.asList("End Zone", "Sideline")));
	}

	@Test
	public void playersSegmentShowsEachTeamsSectionsWithPagedColumns() throws Exception
	{
		Activity players = tap(game("2011010211"), "Players");

		assertTrue(players instanceof GamePlayerActivity);
		List<String> texts = App.texts(players);
		assertTrue(texts.containsAll(Arrays.asList("Passing", "CP", "Mark Brunell", "8", "84", "Rushing", "Joe McKnight", "158", "Punting")));
		// At first only one team's sections show. Tapping the other team's name swaps them.
		assertFalse(texts.contains("Brian Brohm"));

		tap(players, "Buffalo Bills");
		texts = App.texts(players);
		assertTrue(texts.containsAll(Arrays.asList("Brian Brohm", "56")));
		assertFalse(texts.contains("Mark Brunell"));

		// The arrow moves the Passing section to its second page of columns, which hides CP.
		arrow(players, "Passing");
		texts = App.texts(players);
		assertTrue(texts.containsAll(Arrays.asList("PCT", "RTG", "44.4", "28.9")));
		assertFalse(texts.contains("CP"));
		// A second arrow tap brings back the first page, so with two pages the paging wraps
		// around.
		arrow(players, "Passing");
		assertTrue(App.texts(players).containsAll(Arrays.asList("CP", "56")));
	}

	@Test
	public void aGameWithoutDrivesOrPlayerStatsSaysSo() throws Exception
	{
		// Game 2010091907 has no drive data, and its Players segment is tapped from the drive
		// screen.
		Activity drive = tap(game("2010091907"), "Drive");
		assertTrue(App.texts(drive).contains("There is no drive information to display for this game. Come back when the game starts."));

		Activity players = tap(drive, "Players");
		assertTrue(App.texts(players).contains("There are no player stats to display for this game. Come back when the game starts."));
	}
}
