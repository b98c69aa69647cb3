/*
 * Checks the scores screen reached from the home screen's right button. It shows the day's games
 * with teams, records, scores and recap lines in list order. A recap row opens the box score for
 * its game id, and Standings replaces the scores screen.
 */
package com.belravel.nfl.mobile.scores;

import static com.belravel.nfl.mobile.StatsScreens.row;
import static com.belravel.nfl.mobile.StatsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;

import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScoresTest
{
	@Test
	public void homesRecapButtonShowsTheDaysGamesAndAGameOpensItsBoxScore() throws Exception
	{
		Activity home = App.launch();
		home.findViewById(R.id.home_activity_button_right).performClick();
		Activity scores = App.follow();

		List<String> texts = App.texts(scores);
		assertTrue(texts.containsAll(Arrays.asList("Sunday, January 2 - 1:00 PM ET", "BUF", "4-12", "7", "NYJ", "11-5", "38", "Final",
				"J. McKnight 158 yds rushing; M. Brunell 2 TD passes", "PIT", "12-4", "41", "CLE", "Steelers clinch AFC North")));
		// The Buffalo game is listed above the Pittsburgh game.
		assertTrue(texts.indexOf("BUF") < texts.indexOf("PIT"));

		// Tapping a recap line opens that game's box score, here with id 2011010211.
		Activity box = row(scores, "J. McKnight 158 yds rushing; M. Brunell 2 TD passes");
		assertEquals("2011010211", box.getIntent().getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		assertTrue(App.texts(box).containsAll(Arrays.asList("Bills", "Jets", "38")));

		Activity standings = tap(scores, "Standings");
		assertTrue(standings instanceof StandingsActivity);
		// Standings finishes the scores screen instead of stacking on it.
		assertTrue(scores.isFinishing());
	}
}
