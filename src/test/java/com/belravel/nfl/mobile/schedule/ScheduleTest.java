/*
 * Checks the schedule screen opened from the third navigation menu entry. The season is shown
 * grouped by month, with results, bye and postseason rows. A finished game opens its box score
 * carrying the game id, and the playoff ticket row opens a web page with its URL and analytics
 * extras.
 */
package com.belravel.nfl.mobile.schedule;

import static com.belravel.nfl.mobile.App.menu;
import static com.belravel.nfl.mobile.StatsScreens.row;
import static com.belravel.nfl.mobile.StatsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.belravel.nfl.mobile.web.WebActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScheduleTest
{
	@Test
	public void scheduleMenuShowsTheSeasonByWeeksAndAFinalGameOpensItsBoxScore() throws Exception
	{
		Activity schedule = menu(App.launch(), R.id.navigation_menu_button_3);

		List<String> texts = App.texts(schedule);
		assertTrue(texts.containsAll(Arrays.asList("Schedule", "September", "Baltimore Ravens", "Mon 9/13", "L 9-10", "BYE",
				"Detroit Lions", "W 23-20 OT", "Postseason", "WC", "Indianapolis Colts", "Sat 1/8", "8:00 PM ET", "NBC", "Buy Playoff Tickets")));
		// The text just before an opponent marks the game: "vs." before Baltimore and "@" before
		// Detroit.
		assertEquals("vs.", texts.get(texts.indexOf("Baltimore Ravens") - 1));
		assertEquals("@", texts.get(texts.indexOf("Detroit Lions") - 1));

		// Tapping the bye row opens nothing, so row gives null.
		assertNull(row(schedule, "BYE"));
		Activity box = row(schedule, "New England Patriots");
		assertEquals("2010091907", box.getIntent().getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		assertTrue(App.texts(box).containsAll(Arrays.asList("Patriots", "Jets", "28")));

		Activity tickets = tap(schedule, "Buy Playoff Tickets");
		assertTrue(tickets instanceof WebActivity);
		assertEquals("http://www.newyorkjets.com/tickets/playoffs", tickets.getIntent().getStringExtra("Web activity extra url"));
		// The ticket page also receives the analytics value checked here.
		assertEquals("2011010800", tickets.getIntent().getStringExtra("Web activity extra analytics minor res"));
	}
}
