/*
 * Robolectric tests for the draft screens: the board with its grades and picks, the round filter
 * and a team's analysis, and a pick's analysis with rating and sharing. A rating goes out as a
 * post that the test reads back by pick id. Rated pick ids are kept in preferences as an XML list,
 * which one test seeds to check that a second rating is refused. analysis() starts the content
 * server and opens a pick's analysis screen by id.
 */
package com.belravel.nfl.mobile.fanzone.draft;

import static com.belravel.nfl.mobile.App.popupTitle;
import static com.belravel.nfl.mobile.fanzone.FanZone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fanzone.draft.analysis.PickAnalysisActivity;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class DraftTest
{
	@Test
	public void boardShowsGradesAndPicksAndAMadePickOpensItsAnalysis() throws Exception
	{
		Activity board = open("Draft Tracker");
		assertTrue(App.texts(board).containsAll(Arrays.asList("Jets draft grade: B", "Needs: pass rusher, nose tackle, depth at receiver and running back",
				"OVR  1", "RND  1", "Cam Newton", "QB, Auburn")));

		ListView list = (ListView) board.findViewById(R.id.list);
		// Clicking row 7 starts no activity, while row 5, a made pick, opens its analysis with id
		// 30.
		list.performItemClick(null, 7, 7);
		assertNull(shadowOf(App.application()).getNextStartedActivity());
		list.performItemClick(null, 5, 5);
		assertEquals("30", shadowOf(App.application()).getNextStartedActivity().getStringExtra(PickAnalysisActivity.EXTRA_ID));
	}

	@Test
	public void filtersAndATeamsAnalysisNarrowTheBoard() throws Exception
	{
		App.startContentServer();
		Activity board = App.start(new Intent(App.application(), com.belravel.nfl.mobile.fanzone.draft.results.DraftResultsActivity.class));
		click(board.findViewById(R.id.draft_results_filter_round));
		// The round filter opens a list popup, and its entry 5 is Round 7, so only that round's
		// picks stay on the board.
		shadowOf(popup()).clickOnItem(5);
		App.settle();
		List<String> round7 = App.texts(board);
		assertTrue(round7.containsAll(Arrays.asList("Round 7", "OVR  208", "OVR  223", "New York Jets")));
		assertFalse(round7.contains("Cam Newton"));

		click(board.findViewById(R.id.draft_results_filter_round));
		// Entry 0 brings back all rounds before a team's analysis narrows the board.
		shadowOf(popup()).clickOnItem(0);
		ListView list = (ListView) board.findViewById(R.id.list);
		// getChildAt counts visible rows, so index 1 is the second row on screen.
		click(list.getChildAt(1).findViewById(R.id.draft_results_list_item_analysis_button));
		List<String> jets = App.texts(board);
		assertTrue(jets.containsAll(Arrays.asList("NYJ", "Round", "Jets draft grade: B", "Muhammad Wilkerson", "Kenrick Ellis")));
		assertFalse(jets.contains("Cam Newton") || jets.contains("Patriots draft grade: B+"));
	}

	@Test
	public void analysisShowsThePickAndTheRatingIsPosted() throws Exception
	{
		Activity pick = analysis("30");
		assertTrue(App.texts(pick).containsAll(Arrays.asList("Round 1, Pick 30 to the Jets", "Muhammad Wilkerson", "DE, Temple", "2,314 votes",
				"The Jets add a powerful, versatile defensive end who had 9.5 sacks and 70 tackles in 2010. Wilkerson can play end in Rex Ryan's 3-4 and slide inside on passing downs.")));

		// The first press opens the Rate the Pick popup and turns the button into SUBMIT; a dot
		// must be chosen before the second press sends the rating.
		click(pick.findViewById(R.id.draft_player_rate_button));
		assertEquals("Rate the Pick", popupTitle());
		assertEquals("SUBMIT", text(pick, R.id.draft_player_rate_button));
		click(pick.findViewById(R.id.draft_player_row_dot_user_5));
		click(pick.findViewById(R.id.draft_player_rate_button));
		assertEquals("Rating Sent", popupTitle());
		// The rating is the first field of the body, so the 5 chosen by the dot gives rating=5
		// first.
		assertTrue(posts("draft_pick_rate_30").get(0).startsWith("rating=5&"));
		assertEquals("Rated", text(pick, R.id.draft_player_rate_button));
	}

	@Test
	public void aRatedPickIsNotRatedAgain() throws Exception
	{
		// Pick 94 is seeded as rated in the XML form the screen stores, so the button starts as
		// Rated and a click only warns.
		App.application().getSharedPreferences(PickAnalysisActivity.PREFS_FILE_NAME, 0).edit()
				.putString(PickAnalysisActivity.PREF_RATED_IDS, "<RatedPicks><Pick>94</Pick></RatedPicks>").commit();
		Activity pick = analysis("94");
		assertEquals("Rated", text(pick, R.id.draft_player_rate_button));
		click(pick.findViewById(R.id.draft_player_rate_button));
		assertEquals("Already Rated", popupTitle());
		// A refused rating sends nothing for that pick.
		assertTrue(posts("draft_pick_rate_94").isEmpty());
	}

	@Test
	public void sharingOffersATweetAndAnEmail() throws Exception
	{
		Activity pick = analysis("30");
		click(titlebarRight(pick));
		assertEquals("Share via", popupTitle());
		// In the share list, entry 1 is the tweet and entry 2 the email; the indices follow the
		// list's order.
		shadowOf(popup()).clickOnItem(1);
		Intent tweet = shadowOf(App.application()).getNextStartedActivity();
		assertEquals(TwitterPostActivity.class.getName(), tweet.getComponent().getClassName());
		assertEquals("Muhammad Wilkerson went Round 1, Pick 30 to the Jets in the 2011 NFL Draft #Jets", tweet.getStringExtra(TwitterPostActivity.EXTRA_PREFIX));

		click(titlebarRight(pick));
		shadowOf(popup()).clickOnItem(2);
		// The email goes out through a chooser, so the mail intent is the chooser's EXTRA_INTENT.
		Intent email = shadowOf(App.application()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Muhammad Wilkerson (DE, Temple) went Round 1, Pick 30 to the Jets in the 2011 NFL Draft.", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A pick's analysis, as the draft board opens it */
	private static Activity analysis(String pick) throws Exception
	{
		App.startContentServer();
		return App.start(new Intent(App.application(), PickAnalysisActivity.class).putExtra(PickAnalysisActivity.EXTRA_ID, pick));
	}
}
