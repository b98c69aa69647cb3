/*
 * Exercises the media screens under Robolectric. It covers the media tabs and what each kind of
 * row opens, article and blog pages with their share menu, and thumbnail paging into the
 * slideshow. It also covers carrier-exclusive videos and the buffered video player's download
 * files. Most checks turn a tap into a short string through clickRow. clickRow renders each list
 * row, taps the one showing a given text, and reports the started screen's short class name with
 * the chosen string extras. next takes the latest started intent off the shadow application's
 * queue, so each tap is read once. Tests that change static configuration restore it in a finally
 * block.
 */
package com.belravel.nfl.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.CarrierData.WirelessCarrier;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.video.BufferedVideoPlayerActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class MediaTest
{
	private static Intent next()
	{
		return shadowOf(App.application()).getNextStartedActivity();
	}

	private static String name(Intent i)
	{
		// The greedy ".*\\." drops everything up to the last dot, so ".media.news.NewsActivity"
		// becomes "NewsActivity". A null intent, when nothing was started, gives null.
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** Taps the list row that shows the text; returns the screen it asks for and the extras named. */
	private static String clickRow(Activity a, String text, String... extras)
	{
		// Each row view is built from the adapter before matching, so rows off screen count too;
		// only the first match is tapped.
		ListView list = (ListView) a.findViewById(R.id.list);
		for(int i = 0; i < list.getAdapter().getCount(); i++)
			if(has(list.getAdapter().getView(i, null, list), text))
			{
				list.performItemClick(null, i, i);
				Intent next = next();
				List<Object> values = new ArrayList<Object>();
				// Extras are read only when asked for. With none, a row that starts nothing still
				// yields "null []" instead of failing on the missing intent. Example: a news row
				// carrying id "1" returns "NewsActivity [1]".
				for(String e : extras)
					values.add(next.getStringExtra(e));
				return name(next) + " " + values;
			}
		throw new AssertionError("no row " + text);
	}

	private static boolean has(View v, String text)
	{
		// A TextView, buttons included, matches only on its whole text. Groups are searched depth
		// first, and any other view never matches.
		if(v instanceof TextView)
			return text.equals(((TextView) v).getText().toString());
		for(int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if(has(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	private static Activity media(String id, Class<?> screen) throws Exception
	{
		// Both article screens take the EXTRA_ID and EXTRA_TYPE keys defined on BlogActivity, and
		// the type is always STORY here.
		return App.start(new Intent(App.application(), screen).putExtra(BlogActivity.EXTRA_ID, id).putExtra(BlogActivity.EXTRA_TYPE, "STORY"));
	}

	private static View bar(Activity a, int id)
	{
		return ((YinzMenuActivity) a).superFindViewById(id);
	}

	private static Intent share(Activity a, int item)
	{
		((ViewGroup) bar(a, R.id.titlebar_view_left)).getChildAt(0).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share via", shadowOf(d).getTitle().toString());
		shadowOf(d).clickOnItem(item);
		// Null when the chosen item starts nothing, as item 0 does below.
		return next();
	}

	@Test
	public void mediaTabsListTheirItemsAndEachKindPlays() throws Exception
	{
		Activity home = App.launch();
		View menu = ((YinzMenuActivity) home).superFindViewById(R.id.yinz_menu_activity_menu);
		// Toggles the navigation menu open, then picks its first section, the media screen.
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(R.id.navigation_menu_button_1).performClick();
		Activity media = App.follow();
		assertTrue(App.texts(media).containsAll(Arrays.asList("Media", "NEWS", "VIDEO", "AUDIO", "PHOTOS", "FANFEEDR", "TOP STORIES",
				"Jets Rout Bills 38-7 to Close Regular Season", "The Jets finish 11-5 with a dominant win over Buffalo.")));

		// The string extra key under which video and audio rows pass their URL.
		String url = "Video player activity extra url";
		// News and blog rows open different screens, but both pass the item's id as EXTRA_ID.
		assertEquals("NewsActivity [1]", clickRow(media, "Jets Rout Bills 38-7 to Close Regular Season", BlogActivity.EXTRA_ID));
		assertEquals("BlogActivity [4]", clickRow(media, "Sanchez Shoulder Improving, Expected to Start", BlogActivity.EXTRA_ID));

		media.findViewById(R.id.media_activity_button_video).performClick();
		// Video rows carry their URL and an analytics key; the audio row below uses the same
		// player and the same URL extra.
		assertEquals("VideoPlayerActivity [http://localhost:8089/video/bills_highlights.mp4, NYJ_VIDEO_VOD]",
				clickRow(media, "Highlights: Jets 38, Bills 7", url, "Video player activity extra analytics major res"));
		media.findViewById(R.id.media_activity_button_audio).performClick();
		assertEquals("VideoPlayerActivity [http://localhost:8089/audio/jets_huddle_0103.mp3]", clickRow(media, "Jets Huddle Podcast: Playoff Preview", url));
		media.findViewById(R.id.media_activity_button_photos).performClick();
		assertEquals("PhotoThumbsActivity [live, 12/26/2010]",
				clickRow(media, "Jets at Bears: Game Photos", PhotoThumbsActivity.EXTRA_GALLERY_ID, PhotoThumbsActivity.EXTRA_DATE));
		media.findViewById(R.id.media_activity_button_ff).performClick();
		assertEquals("WebActivity [http://www.fanfeedr.example/nfl/new-york-jets]", clickRow(media, "Jets News from Around the Web", "Web activity extra url"));
		// The fan feed tab's heading is only checked after settle.
		App.settle();
		assertTrue(App.texts(media).contains("AROUND THE WEB"));
	}

	@Test
	public void articlesShowTheirStoryAtTheSettingsTextSizeAndShare() throws Exception
	{
		App.launch();
		Activity news = media("1", NewsActivity.class);
		assertTrue(App.texts(news).containsAll(Arrays.asList("Jets Rout Bills 38-7 to Close Regular Season", "Randy Lange", "January 2, 2011")));
		TextView story = (TextView) news.findViewById(R.id.news_content);
		assertTrue(story.getText().toString().startsWith("With their playoff spot secured"));
		// The story's text size must equal 14 dp converted to pixels at the screen's density,
		// within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, news.getResources().getDisplayMetrics()), story.getTextSize(), 0.01);

		// Item 2 starts a chooser, so the email intent is read from its EXTRA_INTENT. Item 3 sends
		// the same text as an SMS body, and item 1 passes the headline alone as a post prefix.
		Intent email = share(news, 2).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Jets News", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Jets Rout Bills 38-7 to Close Regular Season - http://www.newyorkjets.example/news/1", email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Jets Rout Bills 38-7 to Close Regular Season - http://www.newyorkjets.example/news/1", share(news, 3).getStringExtra("sms_body"));
		assertEquals("Jets Rout Bills 38-7 to Close Regular Season", share(news, 1).getStringExtra("Twitter post activity prefix"));
		// Item 0 starts nothing and shows a "Not authorized" dialog instead.
		assertNull(share(news, 0));
		assertEquals("Not authorized", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		Activity blog = media("4", BlogActivity.class);
		assertTrue(App.texts(blog).containsAll(Arrays.asList("Sanchez Shoulder Improving, Expected to Start", "Eric Allen", "January 3, 2011")));
	}

	@Test
	public void photoThumbsPageAndOpenTheSlideshowOfThePage() throws Exception
	{
		App.launch();
		Activity thumbs = App.start(new Intent(App.application(), PhotoThumbsActivity.class).putExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID, "live")
				.putExtra(PhotoThumbsActivity.EXTRA_DATE, "12/26/2010"));
		ViewGroup rows = (ViewGroup) thumbs.findViewById(R.id.photo_thumbs_frame);
		assertTrue(App.texts(thumbs).contains("Group 1 of 2"));
		// The first group shows three rows of thumbnails and the second group shows one, so the
		// gallery spans two groups.
		assertEquals(3, rows.getChildCount());
		bar(thumbs, R.id.titlebar_split_arrows_right).performClick();
		App.settle();
		assertTrue(App.texts(thumbs).contains("Group 2 of 2"));
		assertEquals(1, rows.getChildCount());
		// Pages back to group 1 before tapping, so the thumb opened is the first photo of the
		// first group.
		bar(thumbs, R.id.titlebar_split_arrows_left).performClick();
		App.settle();

		rows.getChildAt(0).findViewById(R.id.photo_thumbs_row_thumb_1).performClick();
		Intent show = next();
		// The slideshow is handed all 12 photos as a serializable list, not just the rows on the
		// page.
		assertEquals(12, ((List<?>) show.getSerializableExtra("Photo slideshow activity extra photos")).size());
		// The intent is started by hand, since the shadow only records it.
		Activity slideshow = App.start(show);
		assertTrue(App.texts(slideshow).containsAll(Arrays.asList("Jets at Bears: Game Photos", "Santonio Holmes hauls in a deep pass")));
		bar(slideshow, R.id.titlebar_split_arrows_right).performClick();
		assertTrue(App.texts(slideshow).contains("LaDainian Tomlinson finds a seam"));

		slideshow.findViewById(R.id.photo_slideshow_button).performClick();
		// Item 2 of the slideshow's share dialog is email, as with articles, and shares the
		// caption of the photo now shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent email = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Jets Photo", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("LaDainian Tomlinson finds a seam http://www.newyorkjets.example/photos/201012270003", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void verizonExclusiveItemsPlayOnlyForVerizonCustomers() throws Exception
	{
		Activity home = App.launch();
		Activity cheer = App.start(new Intent(home, CheerleaderMediaActivity.class));
		Activity media = App.menu(home, R.id.navigation_menu_button_1);
		media.findViewById(R.id.media_activity_button_video).performClick();
		try
		{
			// With the flag on, an ordinary video still plays, while exclusive ones start nothing
			// and show a message that depends on the carrier.
			Config.VZW_EXCLUSIVE_ENABLED = true;
			assertEquals("VideoPlayerActivity []", clickRow(home, "Highlights: Jets 38, Bills 7"));
			// No extras are asked for, so a blocked tap reads "null []" without touching a missing
			// intent.
			assertEquals("null []", clickRow(home, "Rex Ryan Postgame Press Conference"));
			assertEquals("The content you have selected is only available for Verizon Wireless customers.  If you have received this message in error please email support@company.example with your phone model.", message());
			assertEquals("null []", clickRow(media, "Rex Ryan Postgame Press Conference"));
			// The same item refused from another screen gives the other-carrier message from
			// resources. After the carrier is set to NC, the undetected-carrier message is shown
			// instead.
			assertEquals(cheer.getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER), message());
			assertEquals("null []", clickRow(cheer, "Halftime Performance vs. Buffalo"));
			assertEquals(cheer.getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER), message());
			CarrierData.setCarrier(WirelessCarrier.NC);
			assertEquals("null []", clickRow(cheer, "Halftime Performance vs. Buffalo"));
			assertEquals(cheer.getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER), message());

			CarrierData.setCarrier(WirelessCarrier.VZW);
			// On the VZW carrier, each exclusive row reaches the player from all three screens.
			assertEquals("VideoPlayerActivity []", clickRow(home, "Rex Ryan Postgame Press Conference"));
			assertEquals("VideoPlayerActivity []", clickRow(cheer, "Halftime Performance vs. Buffalo"));
			assertEquals("VideoPlayerActivity []", clickRow(media, "Rex Ryan Postgame Press Conference"));
		}
		finally
		{
			// The flag and the carrier are static, so they are put back for the other tests even
			// when an assertion fails.
			Config.VZW_EXCLUSIVE_ENABLED = false;
			CarrierData.setCarrier(WirelessCarrier.U);
		}
	}

	@Test
	public void bufferedPlayerPlaysItsWholeDownloadAndDeletesItOnceLeft() throws Exception
	{
		App.startContentServer();
		Intent intent = new Intent(App.application(), BufferedVideoPlayerActivity.class)
				.putExtra(BufferedVideoPlayerActivity.EXTRA_URL, App.application().getString(R.string.base_url) + "media");
		// setup takes the activity through create, start and resume before the first download is
		// read.
		ActivityController<BufferedVideoPlayerActivity> player = Robolectric.buildActivity(BufferedVideoPlayerActivity.class, intent).setup();
		File first = download(player);
		// The file played is as long as the stub feed the server sends, so the whole download is
		// played, not a part of it.
		assertEquals(new File("stubs/feeds/media.xml").length(), first.length());

		// Pausing and resuming downloads into a second file and deletes the first; finishing the
		// activity deletes the second.
		player.pause().resume();
		File second = download(player);
		assertFalse(first.exists());
		player.pause().stop().destroy();
		assertFalse(second.exists());
	}

	private static File download(ActivityController<BufferedVideoPlayerActivity> player) throws Exception
	{
		App.settle();
		// The video view's URI is a local file path, read back as a File.
		return new File(shadowOf((VideoView) player.get().findViewById(R.id.video_player_test_video)).getVideoURIString());
	}

	private static String message() throws Exception
	{
		App.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must be on screen; it is dismissed so that later checks find none showing.
		// Its title and message are still read from the shadow afterward.
		assertTrue(d.isShowing());
		d.dismiss();
		assertEquals("Verizon Exclusive Content", shadowOf(d).getTitle().toString());
		return shadowOf(d).getMessage().toString();
	}
}
