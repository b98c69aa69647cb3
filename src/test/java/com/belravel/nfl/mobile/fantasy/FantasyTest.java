package com.belravel.nfl.mobile.fantasy;

import static com.belravel.nfl.mobile.App.popupTitle;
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
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.widget.EditText;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fantasy.search.FantasySearchActivity;
import com.belravel.nfl.mobile.fantasy.tracker.FantasyTrackerActivity;
import com.facebook.android.R;

/**
 * The tall screen lays out more list rows, which matters because App.texts and the taps only see
 * shown views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FantasyTest
{
	private static Activity tracker() throws Exception
	{
		YinzMenuActivity home = (YinzMenuActivity) App.launch();
		// Goes straight through the menu's click handler with a fantasy entry instead of tapping a
		// menu button.
		home.navigationItemClicked(new NavigationMenuEntry(NavigationMenuEntry.EntryType.FANTASY, "fantasy"));
		return App.follow();
	}

	/** Chooses the player in the search screen; the tracker comes back to the front as when the search screen closes. */
	private static void choose(Activity tracker, Activity search, String query, String name) throws Exception
	{
		((EditText) search.findViewById(R.id.fantasy_search_input)).setText(query);
		// Lets the search filter its list for the query before the row is looked for.
		App.settle();
		row(search, name);
		assertTrue(search.isFinishing());
		// The tracker is paused and resumed through its own Instrumentation, read by reflection
		// from the activity, as happens when the search screen on top of it closes; the resume is
		// where the chosen player shows up.
		Instrumentation instrumentation = ReflectionHelpers.getField(tracker, "mInstrumentation");
		instrumentation.callActivityOnPause(tracker);
		instrumentation.callActivityOnResume(tracker);
		App.settle();
	}

	@Test
	public void fantasyMenuTracksPlayersAddedThroughSearchAndRemovedInTheEditList() throws Exception
	{
		Activity tracker = tracker();
		assertTrue(tracker instanceof FantasyTrackerActivity);
		assertTrue(App.texts(tracker).containsAll(Arrays.asList("Fantasy Tracker", "Edit", "This Week", "Regular Season",
				"No players tracked. Tap Edit to add players.")));

		Activity search = tap(tracker, "Edit");
		assertTrue(search instanceof FantasySearchActivity);
		choose(tracker, search, "bru", "Mark Brunell");
		List<String> texts = App.texts(tracker);
		assertTrue(texts.containsAll(Arrays.asList("Quarterbacks", "PTS", "Mark Brunell", "8", "11.4", "84")));
		assertFalse(texts.contains("Tom Brady"));
		// The Regular Season tab swaps the weekly figures for season totals.
		tap(tracker, "Regular Season");
		assertTrue(App.texts(tracker).containsAll(Arrays.asList("Mark Brunell", "98")));

		App.start(new android.content.Intent(tracker, FantasyTrackerActivity.class));
		// The stored value is the id list; with a single tracked player it is just that one id.
		assertEquals("BRU656195", tracker.getSharedPreferences("Fantasy tracker activity preferences", Context.MODE_PRIVATE)
				.getString("Fantasy tracker activity preference player ids", null));

		tap(tracker, "Edit");
		assertTrue(App.texts(tracker).containsAll(Arrays.asList("Add a player", "Mark Brunell")));
		// In the edit list a tap on a player removes it and starts nothing, so row returns null.
		assertNull(row(tracker, "Mark Brunell"));
		assertFalse(App.texts(tracker).contains("Mark Brunell"));
		tap(tracker, "Edit");
		assertTrue(App.texts(tracker).contains("No players tracked. Tap Edit to add players."));
	}

	@Test
	public void searchFiltersByTheStartOfTheNameOrOfAnyWordAndRefusesADuplicate() throws Exception
	{
		Activity tracker = tracker();
		Activity search = tap(tracker, "Edit");
		EditText input = (EditText) search.findViewById(R.id.fantasy_search_input);

		// "ma" matches at the start of a name or of any later word, so both first and last names
		// count.
		input.setText("ma");
		App.settle();
		List<String> texts = App.texts(search);
		assertTrue(texts.containsAll(Arrays.asList("Matt Ryan", "QB - Atlanta Falcons", "Peyton Manning", "Mark Sanchez", "Mark Brunell")));
		assertFalse(texts.contains("Tom Brady"));
		input.setText("Mark S");
		App.settle();
		assertTrue(App.texts(search).contains("Mark Sanchez"));
		assertFalse(App.texts(search).contains("Mark Brunell"));
		// An empty query shows no players at all.
		input.setText("");
		App.settle();
		assertFalse(App.texts(search).contains("Mark Sanchez"));

		choose(tracker, search, "welk", "Wes Welker");
		tap(tracker, "Edit");
		// With the edit list showing, its Add a player row opens a new search.
		search = row(tracker, "Add a player");
		choose(tracker, search, "wes", "Wes Welker");
		assertEquals("Duplicate Player Entry", popupTitle());
	}

	@Test
	public void addingAFiftyFirstPlayerIsRefused() throws Exception
	{
		// Builds "P0,P1,...,P49": P0 plus 49 more from the loop, fifty ids in all, which is the
		// limit.
		StringBuilder ids = new StringBuilder("P0");
		for(int i = 1; i < 50; i++)
			ids.append(",P").append(i);
		App.application().getSharedPreferences("Fantasy tracker activity preferences", Context.MODE_PRIVATE).edit()
				.putString("Fantasy tracker activity preference player ids", ids.toString()).commit();
		Activity tracker = tracker();

		tap(tracker, "Edit");
		// At the limit the Add a player row starts no search and shows a popup instead.
		assertNull(row(tracker, "Add a player"));
		assertEquals("Player Limit Reached", popupTitle());
	}
}
