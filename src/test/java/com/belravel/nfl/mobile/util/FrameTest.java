/*
 * Checks the app's shared frame under Robolectric. It covers the home screen's game feed, the
 * navigation menu and its raw XML variants, and the sub-menus. It also covers the ad banner, the
 * radio service, feed error dialogs, the navigation stack, and a titlebar and spinner built in
 * code. Screens are reached by clicking menu buttons or list rows. What a click started is taken
 * off the shadow application's queue of started activities or services. Assertions compare
 * activity classes, finishing state or visible texts.
 */
package com.belravel.nfl.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fantasy.tracker.FantasyTrackerActivity;
import com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.more.feedback.FeedbackActivity;
import com.belravel.nfl.mobile.more.privacy.PrivacyPolicyActivity;
import com.belravel.nfl.mobile.radio.RadioActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.schedule.ScheduleActivity;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.roster.RosterActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.tickets.TicketsActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.facebook.android.R;


@RunWith(RobolectricTestRunner.class)
public class FrameTest
{
	@Test
	public void startShowsTheCurrentGameFromItsFeeds() throws Exception
	{
		Activity home = App.launch();

		assertTrue(home instanceof HomeActivity);
		List<String> texts = App.texts(home);
		// The teams, scores, status and record shown on home all come from the feeds the launch
		// loads.
		assertTrue(texts.containsAll(java.util.Arrays.asList("BUF", "7", "FINAL", "38", "NYJ", "11-5")));
		assertTrue(texts.contains("Jets Rout Bills 38-7 to Close Regular Season"));
	}

	@Test
	public void navigationMenuOpensEachEntryAndHomeReturns() throws Exception
	{
		Activity home = App.launch();
		View menu = ((YinzMenuActivity) home).superFindViewById(R.id.yinz_menu_activity_menu);
		// buttons and screens run in parallel, so button i must open screens[i]; the last two both
		// open a SubMenuActivity.
		int[] buttons = { R.id.navigation_menu_button_1, R.id.navigation_menu_button_2, R.id.navigation_menu_button_3,
				R.id.navigation_menu_button_4, R.id.navigation_menu_button_5, R.id.navigation_menu_button_6,
				R.id.navigation_menu_button_7, R.id.navigation_menu_button_8, R.id.navigation_menu_button_9,
				R.id.navigation_menu_button_10 };
		Class<?>[] screens = { MediaActivity.class, BoxScoreActivity.class, ScheduleActivity.class, SortableRosterActivity.class,
				RosterActivity.class, ScoresActivity.class, StandingsActivity.class, RadioActivity.class,
				SubMenuActivity.class, SubMenuActivity.class };
		for(int i = 0; i < buttons.length; i++)
		{
			// The menu is toggled open again before each button is clicked.
			menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], App.follow().getClass());
		}

		// the venue-only and outside-only menus lead through the same resolver
		Class<?>[] inside = { HomeActivity.class, HighlightActivity.class, BoxScoreActivity.class, JumbotronActivity.class,
				TwitterActivity.class, CheerleaderRosterActivity.class, ScoresActivity.class, RadioActivity.class,
				SubMenuActivity.class, SubMenuActivity.class };
		Class<?>[] outside = { HomeActivity.class, MediaActivity.class, BoxScoreActivity.class, ScheduleActivity.class,
				SortableRosterActivity.class, StandingsActivity.class, FantasyTrackerActivity.class, TicketsActivity.class,
				WebActivity.class, WebActivity.class, SubMenuActivity.class };
		// clickEach returns how many Item nodes the XML holds, so a match with the array length
		// means every item was checked and none was left over.
		assertEquals(inside.length, clickEach((YinzMenuActivity) home, R.raw.navigation_menu_inside_only, inside));
		assertEquals(outside.length, clickEach((YinzMenuActivity) home, R.raw.navigation_menu_outside_only, outside));
		// Each start was taken off the queue inside clickEach, so nothing further is waiting.
		Intent website = shadowOf(App.application()).getNextStartedActivity();
		assertNull(website);

		// Home pops everything above the root
		Activity second = App.start(new Intent(home, ScoresActivity.class));
		menu.findViewById(R.id.navigation_menu_button_home).performClick();
		// The screen above home is finishing, while home itself stays.
		assertTrue(second.isFinishing());
		assertFalse(home.isFinishing());
	}

	private int clickEach(YinzMenuActivity from, int menu, Class<?>[] screens) throws Exception
	{
		int i = 0;
		// Each Item node of the raw menu becomes a NavigationMenuEntry labelled "x" plus its index
		// and goes straight to navigationItemClicked, with no menu view involved.
		for(Node n : NodeFactory.nodeFromRawXmlResource(from, menu).getChildrenWithName("Item"))
		{
			from.navigationItemClicked(new NavigationMenuEntry(n, "x" + i));
			Intent next = shadowOf(App.application()).getNextStartedActivity();
			// The first item is not checked against an intent: screens[0] simply has to be
			// HomeActivity, which also keeps a null intent there from being read. Every other
			// item's started class must match. More items than screens throws
			// ArrayIndexOutOfBoundsException.
			assertEquals(screens[i].getName(), i == 0 ? HomeActivity.class.getName() : next.getComponent().getClassName());
			i++;
		}
		return i;
	}

	private static List<String> clickEachRow(Activity subMenu) throws Exception
	{
		List<String> opened = new ArrayList<String>();
		ListView list = (ListView) subMenu.findViewById(R.id.list);
		for(int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Disabled rows are skipped and leave no entry, so the result holds one entry per
			// enabled row.
			if(!list.getAdapter().isEnabled(i))
				continue;
			list.performItemClick(null, i, i);
			Intent next = shadowOf(App.application()).getNextStartedActivity();
			// A row that starts nothing adds null, as the last More row does.
			opened.add(next == null ? null : next.getComponent().getShortClassName());
		}
		return opened;
	}

	@Test
	public void subMenusListTheirItemsAndOpenEach() throws Exception
	{
		// With activity checking on, starting an intent that no declared activity answers fails as
		// it would on a device, which is what leads the last More row to the not-found dialog.
		shadowOf(App.application()).checkActivities(true);
		Activity home = App.launch();

		Activity fanZone = App.menu(home, R.id.navigation_menu_button_9);
		assertTrue(App.texts(fanZone).containsAll(java.util.Arrays.asList("Fan Zone", "Social", "Jets Twitter", "At the Stadium")));
		assertEquals(java.util.Arrays.asList("com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity",
				"com.belravel.nfl.mobile.fanzone.checkin.CheckInActivity", "com.belravel.nfl.mobile.web.WebActivity",
				"com.belravel.nfl.mobile.fanzone.locator.LocatorActivity", "com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity",
				"com.belravel.nfl.mobile.fanzone.report.NotificationActivity", "com.belravel.nfl.mobile.qr.QrActivity",
				"com.belravel.nfl.mobile.live.highlights.HighlightActivity", "com.belravel.nfl.mobile.fanzone.draft.results.DraftResultsActivity",
				"com.belravel.nfl.mobile.fanzone.contest.ContestActivity", "com.belravel.nfl.mobile.fanzone.soundboard.SoundBoardActivity",
				"com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity"), clickEachRow(fanZone));

		Activity more = App.menu(fanZone, R.id.navigation_menu_button_10);
		// Opening another section from Fan Zone finishes the Fan Zone screen.
		assertTrue(fanZone.isFinishing());
		assertEquals(java.util.Arrays.asList("com.belravel.nfl.mobile.more.feedback.FeedbackActivity",
				"com.belravel.nfl.mobile.more.privacy.PrivacyPolicyActivity",
				"com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity",
				"com.belravel.nfl.mobile.more.applicationsettings.ApplicationSettingsActivity",
				"com.belravel.nfl.mobile.zos.ZosSettingsActivity", "com.belravel.nfl.mobile.web.WebActivity", null), clickEachRow(more));
		// the app to launch is not installed: the code offers its Market page
		AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NFL Mobile Not Found", shadowOf(notFound).getTitle().toString());
		notFound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		// Confirming the dialog leads to a WebActivity.
		assertEquals(WebActivity.class.getName(), shadowOf(App.application()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adBannerShowsOnItsScreensClosesAndOpensItsTarget() throws Exception
	{
		YinzMenuActivity home = (YinzMenuActivity) App.launch();
		// The ad lives in the frame around the content and is found with superFindViewById.
		View frame = home.superFindViewById(R.id.yinz_menu_activity_ad_frame);
		assertEquals(View.VISIBLE, frame.getVisibility());

		home.superFindViewById(R.id.yinz_menu_activity_ad_view).performClick();
		Intent web = shadowOf(App.application()).getNextStartedActivity();
		// Tapping the ad opens its target URL in a WebActivity.
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.newyorkjets.com/tickets/season-tickets", web.getStringExtra("Web activity extra url"));

		home.superFindViewById(R.id.yinz_menu_activity_ad_button_close).performClick();
		// Close hides the frame with GONE, so it takes no space.
		assertEquals(View.GONE, frame.getVisibility());

		// the feedback screen is not among the ad screens
		YinzMenuActivity feedback = (YinzMenuActivity) App.start(new Intent(home, FeedbackActivity.class));
		assertEquals(View.GONE, feedback.superFindViewById(R.id.yinz_menu_activity_ad_frame).getVisibility());
	}

	@Test
	public void radioPageStartsAndStopsTheRadioService() throws Exception
	{
		Activity radio = App.menu(App.launch(), R.id.navigation_menu_button_8);
		assertTrue(App.texts(radio).containsAll(java.util.Arrays.asList("ESPN 1050 Jets Radio", "98.7 FM ESPN New York")));
		// The shadow media player needs info for the stream's data source before it can play it:
		// 600000 ms long, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/radio/stream.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));

		View first = ((ViewGroup) radio.findViewById(R.id.radio_activity_button_frame)).getChildAt(0);
		first.performClick();
		Intent start = shadowOf(App.application()).getNextStartedService();
		assertEquals(RadioService.class.getName(), start.getComponent().getClassName());
		// The shadow only records the start request, so the service is built from that intent and
		// given onStartCommand with flags 0 and start id 1.
		ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
		App.settle();
		// PLAYING and RUNNING are static fields of RadioService, read directly once the work has
		// settled.
		assertTrue(RadioService.PLAYING);

		// A second tap on the same button asks for the service to stop.
		first.performClick();
		assertEquals(RadioService.class.getName(), shadowOf(App.application()).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(RadioService.RUNNING);
	}

	@Test
	public void feedWithoutYinzNodeOrServerErrorPopsUpTheError() throws Exception
	{
		App.startContentServer();
		File feed = new File("stubs/feeds/box_0.xml");
		// The stub has a Box root with no Yinz node, and the screen answers with "Error 101".
		Files.write(feed.toPath(), "<Box><Game/></Box>".getBytes());
		try
		{
			App.start(new Intent(App.application(), BoxScoreActivity.class).putExtra(BoxScoreActivity.EXTRA_GAME_ID, "0"));
			assertEquals("Error 101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		finally
		{
			// The stub is removed even when the assertion fails, so later tests see the feeds
			// unchanged.
			feed.delete();
		}
		App.start(new Intent(App.application(), BoxScoreActivity.class).putExtra(BoxScoreActivity.EXTRA_GAME_ID, "1999"));
		// Game id 1999 gets an error status from the content server, shown as "Error 404".
		assertEquals("Error 404", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void navigationStackPopsToTheSectionAndToHome() throws Exception
	{
		Activity home = App.launch();
		Activity scores = App.menu(home, R.id.navigation_menu_button_6);
		// The stack is now home, then scores, then box.
		Activity box = App.start(new Intent(scores, BoxScoreActivity.class).putExtra(BoxScoreActivity.EXTRA_GAME_ID, "2011010211"));

		// the section's own entry again: back to the section
		App.menu(box, R.id.navigation_menu_button_6);
		assertTrue(box.isFinishing());
		assertFalse(scores.isFinishing());

		// Home: back to the root
		App.menu(scores, R.id.navigation_menu_button_home);
		assertTrue(scores.isFinishing());
		assertFalse(home.isFinishing());
		// NavigationManager still holds home as its root after the pops.
		assertEquals(home, NavigationManager.getRootActivity());
	}

	@Test
	public void titlebarMadeInCodeTakesItsTitleAndASpinnerShownAgainKeepsTurning() throws Exception
	{
		Activity home = App.launch();
		Titlebar titlebar = new Titlebar(home);
		titlebar.setCenterTitle("Jets");
		// setCenterTitle places a TextView as the first child of the center view.
		ViewGroup center = (ViewGroup) titlebar.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER);
		assertEquals("Jets", ((TextView) center.getChildAt(0)).getText().toString());

		ProgressSpinner spinner = new ProgressSpinner(home);
		spinner.startAnimation();
		spinner.stopAnimation();
		spinner.startAnimation();
		// Starting again after a stop, followed by a repeat callback, must leave an animation set
		// on the spinner.
		spinner.onAnimationRepeat(spinner.getAnimation());
		assertNotNull(spinner.getAnimation());
	}
}
