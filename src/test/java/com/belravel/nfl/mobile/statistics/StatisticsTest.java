/*
 * Drives the statistics screens under Robolectric on a 2000dp-tall screen configuration: the
 * standings with their Division/Conference toggle and column arrows, the team stats screen, and
 * the player card with its notes, recent-game links, photos and share menu. Each test opens a
 * screen through the navigation menu or a direct Intent, then checks the texts shown and the
 * Activity or Intent that a tap produces. The helpers arrow, row and tap come from StatsScreens.
 * The local share helper opens the card's share popup and picks an entry by its index.
 */
package com.belravel.nfl.mobile.statistics;

import static com.belravel.nfl.mobile.StatsScreens.arrow;
import static com.belravel.nfl.mobile.App.menu;
import static com.belravel.nfl.mobile.App.popupTitle;
import static com.belravel.nfl.mobile.StatsScreens.row;
import static com.belravel.nfl.mobile.StatsScreens.tap;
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
import android.view.ViewGroup;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StatisticsTest
{
	/**
	 * Opens the player card directly by Intent with id SAN699577, after starting the content
	 * server itself. The roster-row test expects this same id in PlayerActivity.EXTRA_ID.
	 */
	private static Activity sanchez() throws Exception
	{
		App.startContentServer();
		return App.start(new Intent(App.application(), PlayerActivity.class).putExtra(PlayerActivity.EXTRA_ID, "SAN699577"));
	}

	@Test
	public void standingsMenuTogglesDivisionAndConferenceAndSwitchesToScores() throws Exception
	{
		// Menu button 7 opens the standings, which start in the division view, as the AFC East
		// header shows.
		Activity standings = menu(App.launch(), R.id.navigation_menu_button_7);

		List<String> texts = App.texts(standings);
		assertTrue(texts.containsAll(Arrays.asList("Division", "Conference", "AFC East", "W", "PA", "*-New England", "14", "x-NY Jets", ".688",
				"AFC North", "z-Pittsburgh")));
		// In the division view, a team in the first division block must be listed before one in
		// the next block.
		assertTrue(texts.indexOf("Buffalo") < texts.indexOf("z-Pittsburgh"));

		// After the switch to Conference, the division headers give way to one conference header.
		// The three order checks below expect *-New England, then z-Pittsburgh, then x-NY Jets,
		// then Miami.
		tap(standings, "Conference");
		texts = App.texts(standings);
		assertTrue(texts.contains("American Football Conference"));
		assertFalse(texts.contains("AFC East"));
		assertTrue(texts.indexOf("*-New England") < texts.indexOf("z-Pittsburgh"));
		assertTrue(texts.indexOf("z-Pittsburgh") < texts.indexOf("x-NY Jets"));
		assertTrue(texts.indexOf("x-NY Jets") < texts.indexOf("Miami"));

		// The Scores tab opens ScoresActivity and finishes the standings, so moving between tabs
		// does not stack screens.
		Activity scores = tap(standings, "Scores");
		assertTrue(scores instanceof ScoresActivity);
		assertTrue(standings.isFinishing());
	}

	@Test
	public void standingsHeaderArrowsCycleTheColumnGroupsAndTheToggleResetsThem() throws Exception
	{
		// This test opens the standings directly, so it starts the content server itself.
		App.startContentServer();
		Activity standings = App.start(new Intent(App.application(), StandingsActivity.class));

		// The first arrow on AFC East moves that table to the column group holding HOME and STRK.
		// The second arrow moves it on to a group without HOME.
		arrow(standings, "AFC East");
		List<String> texts = App.texts(standings);
		assertTrue(texts.containsAll(Arrays.asList("HOME", "STRK", "8-0", "W8", "W", "14")));
		arrow(standings, "AFC East");
		assertFalse(App.texts(standings).contains("HOME"));

		// The AFC North table is moved off its first group. The test then expects the
		// Conference-and-back toggle to leave no table showing the HOME group.
		arrow(standings, "AFC North");
		tap(standings, "Conference");
		tap(standings, "Division");
		assertFalse(App.texts(standings).contains("HOME"));
	}

	@Test
	public void statsMenuShowsTheTeamsSectionsAPlayersCardAndTheStandings() throws Exception
	{
		// Menu button 5 opens the team stats screen, which shows the record, team totals and the
		// leaders in each section.
		Activity roster = menu(App.launch(), R.id.navigation_menu_button_5);

		List<String> texts = App.texts(roster);
		assertTrue(texts.containsAll(Arrays.asList("New York Jets", "2nd, AFC East", "11-5", "PTS", "367", "TO", "+9", "Passing", "G", "YDS",
				"Mark Sanchez", "3291", "Rushing", "LaDainian Tomlinson", "914")));

		// One arrow on Passing brings up the group that holds RTG.
		arrow(roster, "Passing");
		assertTrue(App.texts(roster).containsAll(Arrays.asList("RTG", "75.3")));

		// Tapping a player row opens his card and passes his id in PlayerActivity.EXTRA_ID.
		Activity card = row(roster, "Mark Sanchez");
		assertEquals("SAN699577", card.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
		assertTrue(App.texts(card).contains("11/11/1986"));

		// The Standings tab finishes the stats screen, in the same way the Scores tab finishes the
		// standings.
		Activity standings = tap(roster, "Standings");
		assertTrue(standings instanceof StandingsActivity);
		assertTrue(roster.isFinishing());
	}

	@Test
	public void playerCardShowsTheBioTheRecentGamesAndTheSeasons() throws Exception
	{
		Activity card = sanchez();

		List<String> texts = App.texts(card);
		assertTrue(texts.containsAll(Arrays.asList("Mark Sanchez", "6", "QB", "New York Jets", "11/11/1986", "USC", "6-2", "225",
				"Recent Games", "12/26", "@CHI", "269", "Passing", "2010", "NYJ", "3291", "2009", "2444")));

		// Both tables move one column group. Afterwards the Passing table shows YPA and RTG and no
		// longer the yards total 3291.
		arrow(card, "Recent Games");
		arrow(card, "Passing");
		texts = App.texts(card);
		assertTrue(texts.containsAll(Arrays.asList("64.9", "102.2", "YPA", "75.3")));
		assertFalse(texts.contains("3291"));

		// Notes replaces the stats with the draft and bio text. Stats switches back so that the
		// recent-game rows can be tapped again.
		tap(card, "Notes");
		assertTrue(App.texts(card).containsAll(Arrays.asList("Draft 2009, 1st round (5th overall)",
				"Sanchez started every game in his first two seasons and led the Jets to the AFC Championship Game as a rookie.")));
		tap(card, "Stats");

		// The @CHI recent-game row opens game stats with its game id passed in
		// GameStatsActivity.EXTRA_GAME_ID.
		Activity box = row(card, "@CHI");
		assertEquals("2010122700", box.getIntent().getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		assertTrue(App.texts(box).containsAll(Arrays.asList("Bears", "38")));
	}

	@Test
	public void playerCardOpensHisPhotosAndSharesByEveryWay() throws Exception
	{
		Activity card = sanchez();

		// The photos screen gets the player id under a literal string key rather than a constant.
		Activity photos = tap(card, "Photos");
		assertTrue(photos instanceof PhotoThumbsActivity);
		assertEquals("SAN699577", photos.getIntent().getStringExtra("Photo thumbs activity extra player id"));
		assertTrue(App.texts(photos).contains("Mark Sanchez"));

		// Share entries by index: 2 is e-mail, whose started Intent carries an ACTION_SEND Intent
		// in EXTRA_INTENT, 3 is SMS with an sms_body extra, and 1 opens TwitterPostActivity with a
		// prefix extra.
		Intent email = share(card, 2);
		assertEquals(Intent.ACTION_SEND, ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals("Check out Mark Sanchez's stats: http://www.newyorkjets.com/team/roster/mark-sanchez/san699577",
				((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		Intent sms = share(card, 3);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("Check out Mark Sanchez's stats"));
		Intent tweet = share(card, 1);
		assertEquals(TwitterPostActivity.class.getName(), tweet.getComponent().getClassName());
		assertEquals("Mark Sanchez stats via the Jets app:", tweet.getStringExtra(TwitterPostActivity.EXTRA_PREFIX));

		// Entry 0 answers with a Not authorized popup. Its positive button is expected to open
		// SocialSettingsActivity.
		share(card, 0);
		assertEquals("Not authorized", popupTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals(SocialSettingsActivity.class.getName(), shadowOf(App.application()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Clicks the first child of the title bar's left view, expects a popup titled Share via, and
	 * clicks list item number way in the latest AlertDialog. It returns the next Activity Intent
	 * that Robolectric recorded.
	 */
	private static Intent share(Activity card, int way) throws Exception
	{
		((ViewGroup) ((YinzMenuActivity) card).superFindViewById(Titlebar.RESOURCE_ID_VIEW_LEFT)).getChildAt(0).performClick();
		App.settle();
		assertEquals("Share via", popupTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		App.settle();
		// getNextStartedActivity removes the Intent it returns, so each share call sees only the
		// Intent that its own click started.
		return shadowOf(App.application()).getNextStartedActivity();
	}
}
