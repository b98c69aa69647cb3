/*
 * Drives the stadium locator screens under Robolectric. It covers the seat picker that orders
 * search results by distance, keyword filtering, and the category drill-down with its back steps.
 * It also covers the level map, its zoom limits and its tappable icons. Each test starts the
 * locator fresh, acts through views and popups with small helpers, and compares visible texts or
 * list rows. The helpers read list adapters directly, so rows are checked whether or not they are
 * laid out on screen.
 */
package com.belravel.nfl.mobile.fanzone.locator;

import static com.belravel.nfl.mobile.fanzone.FanZone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.menu.MenuActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest
{
	@Test
	public void searchListsTheAmenitiesNearestTheChosenSeatFirst() throws Exception
	{
		Activity locator = open("Stadium Locator");
		// The four texts after the first "Section" label are the first two results with their
		// sections, in the order shown before any seat is picked.
		assertEquals(Arrays.asList("ATM", "Sections: 124, 201", "Beer Garden", "Section: 120"), after(App.texts(locator), "Section", 4));

		seat(locator, "139");
		// After section 139 is chosen, the heading reads "Section 139" and the list is led by an
		// amenity that serves that very section.
		assertEquals(Arrays.asList("Meadowlands Grill", "Sections: 139, 111, 224", "Elevator"), after(App.texts(locator), "Section 139", 3));

		// a section past the suites' count, then the suites: the first suite
		seat(locator, "149", "Suite");
		assertEquals("Suite S1", ((TextView) locator.findViewById(R.id.locator_activity_input_search_section)).getText().toString());
	}

	@Test
	public void keywordSearchKeepsTheAmenitiesOfTheKeywordsTyped() throws Exception
	{
		// locator() starts the content server before the activity, so the screen has its feeds to
		// load.
		Activity locator = locator();
		ListView list = (ListView) locator.findViewById(R.id.locator_activity_list_search);
		type(locator, R.id.locator_activity_input_search_query, "Rest");
		assertEquals(Arrays.asList("Family Restroom", "Men's Restroom", "Women's Restroom"), names(list));
		// The results for "p" hold no restroom, so each typed query stands alone rather than
		// adding to the last one.
		type(locator, R.id.locator_activity_input_search_query, "p");
		assertEquals(Arrays.asList("Jets Pro Shop", "Pizza"), names(list));
		type(locator, R.id.locator_activity_input_search_query, "ticket");
		// A word that matches nothing empties the list rather than keeping the previous results.
		assertTrue(names(list).isEmpty());
		type(locator, R.id.locator_activity_input_search_query, "");
		// An empty query brings back all 15 amenities.
		assertEquals(15, names(list).size());
	}

	@Test
	public void categoriesLeadThroughSubcategoriesToAnAmenitysMenuAndBack() throws Exception
	{
		Activity locator = locator();
		// The categories switch sits in the titlebar and is reached through superFindViewById
		// rather than the activity's own findViewById.
		click(((YinzMenuActivity) locator).superFindViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories));
		ListView list = (ListView) locator.findViewById(R.id.locator_activity_list_categories);
		assertEquals(Arrays.asList("Food & Drink", "Services", "Restrooms", "Getting Around"), names(list));
		// One ListView shows each level in turn; clicking position 0 with a null view descends
		// into the first row, Food & Drink, and then Grill.
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Grill", "Hot Dogs", "Pizza", "Beer"), names(list));
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Meadowlands Grill"), names(list));

		list.performItemClick(null, 0, 0);
		// The amenity's row opens its menu in a separate activity, which shows its sections and
		// its two item lists joined by newlines.
		Activity menu = App.follow();
		assertTrue(App.texts(menu).containsAll(Arrays.asList("Meadowlands Grill", "Sections: 111, 139, 224", "Cheesesteaks\nHot Dogs\nFrench Fries",
				"Pepsi\nBottled Water\nBudweiser", "View on Map")));

		// Back in the locator climbs one level per press: first to the subcategories, then to the
		// four top categories.
		locator.onBackPressed();
		assertEquals(Arrays.asList("Grill", "Hot Dogs", "Pizza", "Beer"), names(list));
		locator.onBackPressed();
		assertEquals(4, names(list).size());
		assertEquals("Restrooms", names(list).get(2));
	}

	@Test
	public void viewOnMapShowsTheAmenityOnItsLevelAndBackReturnsToItsMenu() throws Exception
	{
		Activity locator = locator();
		seat(locator, "231");
		((ListView) locator.findViewById(R.id.locator_activity_list_search)).performItemClick(null, 0, 0);
		Activity menu = App.follow();
		assertTrue(App.texts(menu).containsAll(Arrays.asList("Guest Services", "Section: 231")));

		click(menu.findViewById(R.id.menu_activity_button));
		// The View on Map button finishes the menu and returns to the locator, which shows its map
		// at the amenity's level.
		assertTrue(menu.isFinishing());
		assertEquals(View.VISIBLE, locator.findViewById(R.id.locator_activity_view_map).getVisibility());
		assertEquals("Mezzanine", level(locator));
		// Zoom in is off, so a map opened from an amenity is already zoomed in as far as it goes.
		assertFalse(locator.findViewById(R.id.locator_map_view_button_zoom_in).isEnabled());

		locator.onBackPressed();
		// Back from a map reached this way starts the menu again instead of leaving the locator.
		assertEquals(MenuActivity.class.getName(), shadowOf(App.application()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mapSwitchesLevelsAndZoomOneChangeAtATimeAndItsIconsOpenTheirMenus() throws Exception
	{
		Activity locator = locator();
		// The titlebar's right button opens the map, on the Lower Level first.
		click(titlebarRight(locator));
		assertEquals("Lower Level", level(locator));
		View next = locator.findViewById(R.id.locator_level_selecter_next), zoomIn = locator.findViewById(R.id.locator_map_view_button_zoom_in),
				zoomOut = locator.findViewById(R.id.locator_map_view_button_zoom_out);

		// a change is taken only once the map is up
		next.performClick();
		// The second click comes before App.settle, while the map is not yet up after the first
		// change, so the level moves one step only, to Mezzanine.
		next.performClick();
		App.settle();
		assertEquals("Mezzanine", level(locator));
		// One zoom-in step reaches the limit, and one zoom-out step returns to the start, where
		// zoom out is off.
		click(zoomIn);
		assertFalse(zoomIn.isEnabled());
		assertTrue(zoomOut.isEnabled());
		click(zoomOut);
		assertTrue(zoomIn.isEnabled());
		assertFalse(zoomOut.isEnabled());

		// the Mezzanine's Guest Services (X 0.25, Y 0.15): its icon, then its label's menu button
		View map = locator.findViewById(R.id.locator_map_view_map);
		// The map's Y is counted from the bottom, so Y 0.15 becomes 0.85 of the height. The label
		// sits 42 dp above the icon, turned into pixels by density. On a 480 by 800 map at density
		// 1, the icon is tapped at (120, 680) and the label's button at (120, 638).
		float x = 0.25f * map.getWidth(), y = 0.85f * map.getHeight(), label = 42 * map.getResources().getDisplayMetrics().density;
		tap(map, x, y);
		// The first tap, on the icon, shows its label; the second tap, on the label, opens the
		// menu.
		tap(map, x, y - label);
		Activity menu = App.follow();
		assertTrue(App.texts(menu).containsAll(Arrays.asList("Guest Services", "Section: 231")));
		// A menu opened from the map has no View on Map button.
		assertFalse(App.texts(menu).contains("View on Map"));
	}

	private static Activity locator() throws Exception
	{
		App.startContentServer();
		return App.start(new Intent(App.application(), LocatorActivity.class));
	}

	/** Picks the section in the section picker, then the type if one is given */
	private static void seat(Activity locator, String section, String... type) throws Exception
	{
		// Clicking the section field opens the picker popup, whose view holds a number list and a
		// type list.
		click(locator.findViewById(R.id.locator_activity_input_search_section));
		View picker = shadowOf(popup()).getView();
		// A section missing from the number list is left unpicked without any failure.
		pick((ListView) picker.findViewById(R.id.section_picker_view_list_number), section);
		for(String t : type)
			pick((ListView) picker.findViewById(R.id.section_picker_view_list_type), t);
		// Confirms the picks with the dialog's positive button.
		answerPopup(AlertDialog.BUTTON_POSITIVE);
	}

	private static void pick(ListView list, String item)
	{
		// Every row equal to item is clicked, so duplicates are clicked in turn. Rows are compared
		// with equals against a String, so a row that is not equal to that string never matches.
		for(int i = 0; i < list.getAdapter().getCount(); i++)
			if(list.getAdapter().getItem(i).equals(item))
				list.performItemClick(null, i, i);
	}

	private static List<String> after(List<String> texts, String text, int n)
	{
		// indexOf gives -1 when text is absent, which makes i 0, so the slice then starts at the
		// top of the list. A slice past the end throws IndexOutOfBoundsException. Example: texts
		// [A, Section, B, C, D] with n 2 gives i 2 and returns [B, C].
		int i = texts.indexOf(text) + 1;
		return texts.subList(i, i + n);
	}

	private static List<String> names(ListView list)
	{
		List<String> names = new ArrayList<String>();
		for(int i = 0; i < list.getAdapter().getCount(); i++)
		{
			Object item = list.getAdapter().getItem(i);
			// Amenity rows give their name field; other rows, such as category names, give
			// toString.
			names.add(item instanceof Amenity ? ((Amenity) item).name : item.toString());
		}
		return names;
	}

	/** The level name the level selecter shows */
	private static String level(Activity locator)
	{
		HorizontalScrollView flinger = (HorizontalScrollView) locator.findViewById(R.id.locator_level_selecter_flinger);
		ViewGroup levels = (ViewGroup) flinger.getChildAt(0);
		for(int i = 0; i < levels.getChildCount(); i++)
			if(levels.getChildAt(i).getLeft() == flinger.getScrollX())
				return ((TextView) levels.getChildAt(i).findViewById(R.id.locator_level_text_view)).getText().toString();
		return null;
	}

	/** Draws the map as the screen does, then taps it there */
	private static void tap(View map, float x, float y) throws Exception
	{
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 100 ms apart, make a tap rather than a drag.
		// App.settle is then called so that whatever the tap set off has run before the caller
		// checks it.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		App.settle();
	}
}
