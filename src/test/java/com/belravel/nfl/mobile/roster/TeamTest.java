/*
 * Walks the Team section reached from the navigation menu: the sortable player roster, the coaches
 * tab, the depth chart and the injury report. Each is checked by the texts it shows and by the
 * player ids put in the intents of the screens it opens. The shared helpers row and tap come from
 * StatsScreens. A 2000dp screen-height qualifier gives the lists room for the rows the assertions
 * look for. Sorting is checked only by the relative positions of names in App.texts.
 */
package com.belravel.nfl.mobile.roster;

import static com.belravel.nfl.mobile.App.menu;
import static com.belravel.nfl.mobile.StatsScreens.row;
import static com.belravel.nfl.mobile.StatsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.depth.DepthChartActivity;
import com.belravel.nfl.mobile.injury.InjuryActivity;
import com.belravel.nfl.mobile.roster.coaches.CoachActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeamTest
{
	private static Activity team() throws Exception
	{
		// Opens the Team screen through the fourth navigation menu entry.
		return menu(App.launch(), R.id.navigation_menu_button_4);
	}

	@Test
	public void teamMenuShowsTheGroupsOfPlayersAndAPlayerOpensHisCard() throws Exception
	{
		Activity roster = team();

		List<String> texts = App.texts(roster);
		// Player names carry two leading spaces as displayed, so the lookups include them.
		assertTrue(texts.containsAll(Arrays.asList("Players", "Coaches", "Offense", "#", "NAME", "POS", "WT", "COLLEGE", "  Mark Sanchez", "6",
				"QB", "225", "USC", "Defense", "  Darrelle Revis")));
		// Before any column is tapped, Brunell is listed above Sanchez.
		assertTrue(texts.indexOf("  Mark Brunell") < texts.indexOf("  Mark Sanchez"));

		Activity card = row(roster, "  Mark Sanchez");
		assertEquals("SAN699577", card.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
		assertTrue(App.texts(card).contains("11/11/1986"));
	}

	@Test
	public void aColumnTappedSortsAscendingAndTappedAgainAlternates() throws Exception
	{
		Activity roster = team();

		// The first tap on # sorts ascending by jersey number, putting Sanchez (6) ahead of
		// Brunell; a second tap reverses the order, and a third restores ascending.
		tap(roster, "#");
		List<String> texts = App.texts(roster);
		assertTrue(texts.indexOf("  Mark Sanchez") < texts.indexOf("  Mark Brunell"));
		assertTrue(texts.indexOf("  Mark Brunell") < texts.indexOf("  Santonio Holmes"));
		assertTrue(texts.indexOf("  Santonio Holmes") < texts.indexOf("  Kellen Clemens"));

		tap(roster, "#");
		texts = App.texts(roster);
		assertTrue(texts.indexOf("  Jerricho Cotchery") < texts.indexOf("  Mark Sanchez"));
		assertTrue(texts.indexOf("  Kellen Clemens") < texts.indexOf("  Mark Brunell"));
		tap(roster, "#");
		assertTrue(App.texts(roster).indexOf("  Mark Sanchez") < App.texts(roster).indexOf("  Mark Brunell"));

		// A newly tapped column starts ascending: by weight the order runs McKnight, Brunell,
		// Sanchez (225), Ferguson.
		tap(roster, "WT");
		texts = App.texts(roster);
		assertTrue(texts.indexOf("  Joe McKnight") < texts.indexOf("  Mark Brunell"));
		assertTrue(texts.indexOf("  Mark Brunell") < texts.indexOf("  Mark Sanchez"));
		assertTrue(texts.indexOf("  Mark Sanchez") < texts.indexOf("  D'Brickashaw Ferguson"));
	}

	@Test
	public void coachesTabListsTheCoachesAndACoachOpensHisBio() throws Exception
	{
		Activity roster = team();

		tap(roster, "Coaches");
		assertTrue(App.texts(roster).containsAll(Arrays.asList("Rex Ryan", "Head Coach", "Brian Schottenheimer", "Offensive Coordinator")));
		// The coaches tab replaces the player rows rather than adding to them.
		assertFalse(App.texts(roster).contains("  Mark Sanchez"));

		Activity bio = row(roster, "Rex Ryan");
		assertTrue(bio instanceof CoachActivity);
		assertTrue(App.texts(bio).containsAll(Arrays.asList("Rex Ryan", "Head Coach", "Biography")));
		// The text right after the Biography heading is the bio body.
		assertTrue(App.texts(bio).get(App.texts(bio).indexOf("Biography") + 1).startsWith("Rex Ryan was named the 15th head coach"));

		tap(roster, "Players");
		assertTrue(App.texts(roster).contains("  Mark Sanchez"));
	}

	@Test
	public void depthChartShowsEachUnitsPositionsAndTheirPlayerCards() throws Exception
	{
		Activity roster = team();
		// Opening Depth finishes the roster screen instead of stacking on it.
		Activity depth = tap(roster, "Depth");

		assertTrue(depth instanceof DepthChartActivity);
		assertTrue(roster.isFinishing());
		List<String> texts = App.texts(depth);
		assertTrue(texts.containsAll(Arrays.asList("Offense", "Defense", "Special", "LT", "QB", "FB", "Mark Sanchez", "USC", "CMP", " 3291",
				"Mark Brunell", "Slide for more players")));

		tap(depth, "Defense");
		assertTrue(App.texts(depth).containsAll(Arrays.asList("LDE", "NT", "ROLB", "FS", "Shaun Ellis", "TKL")));
		tap(depth, "Offense");
		// Choosing RB replaces the quarterback cards with the running backs.
		tap(depth, "RB");
		texts = App.texts(depth);
		assertTrue(texts.containsAll(Arrays.asList("LaDainian Tomlinson", "21", "TCU", "Shonn Greene")));
		assertFalse(texts.contains("Mark Sanchez"));

		View cards = depth.findViewById(R.id.depth_chart_activity_flinger);
		View dots = depth.findViewById(R.id.depth_chart_activity_dots);
		// The dots view's selected field, read by reflection, tracks which card the flinger shows
		// and starts at 0.
		assertEquals(0, (int) ReflectionHelpers.getField(dots, "selected"));
		// A leftward drag from x 600 to 100 moves to card 1, and the reverse drag returns to card
		// 0.
		swipe(cards, 600, 100);
		assertEquals(1, (int) ReflectionHelpers.getField(dots, "selected"));
		swipe(cards, 100, 600);
		assertEquals(0, (int) ReflectionHelpers.getField(dots, "selected"));

		// Stats opens the player card for the card shown, here the first running back.
		Activity card = tap(depth, "Stats");
		assertEquals("TOM466406", card.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
		assertTrue(tap(depth, "Injuries") instanceof InjuryActivity);
	}

	/**
	 * Sends a down, a move at the midpoint and an up, 10 ms apart at y 100; for example, 600 to
	 * 100 passes through 350.
	 */
	private static void swipe(View v, float fromX, float toX) throws Exception
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		App.settle();
	}

	@Test
	public void injuriesShowEachTeamsPlayersTheNoInjuriesRowAndTheUpdate() throws Exception
	{
		Activity injuries = tap(team(), "Injuries");

		assertTrue(injuries instanceof InjuryActivity);
		List<String> texts = App.texts(injuries);
		assertTrue(texts.containsAll(Arrays.asList("New York Jets", "6", "Mark Sanchez", "(Right shoulder)", "Wednesday: Limited participation",
				"Game status: Questionable", "Buffalo Bills", "No injuries reported.", "Updated Friday, December 31, 2010 4:00 PM ET")));
		// A team with no injuries shows the no-injuries row directly under its name.
		assertEquals("No injuries reported.", texts.get(texts.indexOf("Buffalo Bills") + 1));

		Activity card = row(injuries, "Mark Sanchez");
		assertEquals("SAN699577", card.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
		// Roster, tapped from the injury report, leads back to the sortable roster.
		assertTrue(tap(injuries, "Roster") instanceof SortableRosterActivity);
	}
}
