/*
 * Drives the More screens of the app under Robolectric. Each test opens one row of the More list,
 * works its controls and checks the dialogs, posted forms, shown texts and stored settings that
 * result. The helpers share state through ShadowAlertDialog, which tap clears before each click so
 * that popup reports only a dialog raised by that click. ContentServer's recorded posts show what
 * the feedback form sent. The settings test restores the stored choices in a finally block because
 * the picked values outlive the test.
 */
package com.belravel.nfl.mobile.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.facebook.android.R;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Opens the home screen, toggles the navigation menu and picks its tenth entry to reach the
	 * More list. It then clicks the list item at the given position and returns the activity
	 * App.follow reports; rows 0 to 3 are used below for feedback, privacy policy, social settings
	 * and application settings.
	 */
	private static Activity more(int row) throws Exception
	{
		YinzMenuActivity home = (YinzMenuActivity) App.launch();
		View menu = home.superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(R.id.navigation_menu_button_10).performClick();
		ListView list = (ListView) App.follow().findViewById(R.id.list);
		list.performItemClick(null, row, row);
		return App.follow();
	}

	/**
	 * Clears the dialog record first, so a later popup call can only see a dialog raised by this
	 * click, then settles pending work before returning whatever activity App.follow reports.
	 */
	private static Activity tap(Activity a, int id) throws Exception
	{
		ShadowAlertDialog.reset();
		a.findViewById(id).performClick();
		App.settle();
		return App.follow();
	}

	/**
	 * Formats the latest dialog as "title: message" so a whole dialog can be checked with one
	 * string; it expects a dialog to have been shown since the last reset.
	 */
	private static String popup()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	private static void text(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void feedbackPicksASectionAsksForTheEmailAndPostsTheForm() throws Exception
	{
		// Row 0 of the More list is the feedback form.
		Activity feedback = more(0);
		tap(feedback, R.id.feedback_button_section);
		// The section picker is itself a dialog; the list position 16 chosen here is expected
		// below to be posted as section 117.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) shadowOf(picker).getView().findViewById(R.id.section_picker_view_list_number)).performItemClick(null, 16, 16);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		text(feedback, R.id.feedback_input_row, "12");
		text(feedback, R.id.feedback_input_seat, "7");
		text(feedback, R.id.feedback_input_name, "Joe Namath");
		text(feedback, R.id.feedback_input_comments, "Great app & great team. J-E-T-S!");
		// The submit control is the first child of the title bar's right area, which
		// superFindViewById reaches outside the activity's content view.
		View submit = ((ViewGroup) ((YinzMenuActivity) feedback).superFindViewById(R.id.titlebar_view_right)).getChildAt(0);
		// Counting posts before submitting lets the first attempt prove that nothing was sent
		// without an email.
		int posts = ContentServer.posts().size();

		submit.performClick();
		App.settle();
		assertEquals("Email required: Please enter your email address.", popup());
		assertEquals(posts, ContentServer.posts().size());

		text(feedback, R.id.feedback_input_email, "joe@example.com");
		submit.performClick();
		App.settle();
		List<ContentServer.Post> sent = ContentServer.posts();
		// Only the newest post is checked, so earlier posts do not matter; the ampersand in the
		// comment must arrive escaped as &amp; in the XML body.
		assertEquals("feedback", sent.get(sent.size() - 1).path);
		String body = sent.get(sent.size() - 1).body;
		for(String field : new String[] { "<Name>Joe Namath</Name>", "<Email>joe@example.com</Email>", "<Section>117</Section>", "<Row>12</Row>",
				"<Seat>7</Seat>", "<Comment>Great app &amp; great team. J-E-T-S!</Comment>" })
			assertTrue(body, body.contains(field));
		assertEquals("Comments sent: Comments successfully sent. Thank you for your feedback.", popup());
		// A successful send closes the form.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void privacyPolicyShowsItsText() throws Exception
	{
		List<String> texts = App.texts(more(1));
		assertTrue(texts.contains("Privacy Policy"));
		// Index 2 of the screen's texts holds the policy body, after the title.
		assertTrue(texts.get(2).startsWith("New York Jets Mobile Application Privacy Policy\n\nThis application collects the information you choose to give it"));
		assertTrue(texts.get(2).contains("We do not sell your personal information."));
	}

	@Test
	public void socialSettingsSignInToTwitterByPinAndShowEachService() throws Exception
	{
		// Row 2 opens social settings, where every service starts signed out.
		Activity social = more(2);
		assertTrue(App.texts(social).containsAll(Arrays.asList("Twitter: not signed in", "Facebook: not signed in", "Foursquare: not signed in",
				"Gowalla: not signed in", "Facebook Places: not signed in")));

		// Twitter: its sign-in page shows a PIN, which signs the account in
		Activity twitter = tap(social, R.id.social_settings_button_twitter);
		Activity page = tap(twitter, R.id.twitter_settings_button_auth);
		// The sign-in page's URL is read from the web view and fetched directly, and the text
		// between its code tags is typed as the PIN; the (?s) flag lets .* run across line breaks.
		String url = shadowOf((WebView) page.findViewById(R.id.web_activity_web)).getLastLoadedUrl();
		try(InputStream in = new URL(url).openStream())
		{
			text(twitter, R.id.twitter_settings_input, new String(in.readAllBytes(), "UTF-8").replaceAll("(?s).*<code>(.*)</code>.*", "$1"));
		}
		tap(twitter, R.id.twitter_settings_button_pin);
		assertEquals("Twitter: Your Twitter account is authorized.", popup());
		assertTrue(App.texts(twitter).contains("Sign out @JetsFan"));
		// Restarting the social screen from its own intent shows the stored sign-in, and tapping
		// Twitter again while signed in signs the account out.
		social = App.start(social.getIntent());
		assertTrue(App.texts(social).contains("Twitter: JetsFan"));
		tap(social, R.id.social_settings_button_twitter);
		assertTrue(App.texts(social).contains("Twitter: not signed in"));

		// Facebook has no sign-in here; Places need it; Foursquare's token service and Gowalla's sign-in page can't be reached
		tap(social, R.id.social_settings_button_facebook);
		assertEquals("Facebook: Facebook sign-in failed.", popup());
		tap(social, R.id.social_settings_button_places);
		assertEquals("Facebook Places: Please sign in to Facebook first.", popup());
		ShadowAlertDialog.reset();
		// Foursquare is clicked directly rather than through tap because its sign-in activity
		// returns a result: request code 2 is expected, and the result handed back carries an
		// authorization code whose use ends in the failure dialog.
		social.findViewById(R.id.social_settings_button_foursquare).performClick();
		Intent login = shadowOf(App.application()).getNextStartedActivity();
		assertEquals(2, shadowOf(social).getNextStartedActivityForResult().requestCode);
		shadowOf(social).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("Foursquare authorization code", "JETS1"));
		App.settle();
		assertEquals("Foursquare: Authorization failed. Please try again.", popup());
		// Gowalla's sign-in screen opens, but its page raises an error dialog whose title starts
		// with code 102.
		assertTrue(App.texts(tap(social, R.id.social_settings_button_gowalla)).contains("Login to Gowalla"));
		assertTrue(popup().startsWith("Error 102: "));
	}

	@Test
	public void applicationSettingsArePickedFromAListKeptAndReadByTheScreens() throws Exception
	{
		// Row 3 holds the application settings, each shown with its current choice.
		Activity settings = more(3);
		assertTrue(App.texts(settings).containsAll(Arrays.asList("Autorefresh", "30 seconds", "Article Text Size", "Medium")));
		try
		{
			ListView list = (ListView) settings.findViewById(R.id.list);
			// For each of the two settings, the click starts a picker that is started by hand and
			// has its item 3 chosen; the picker's result code and intent are then fed back to the
			// settings screen as if the picker had returned.
			for(int setting = 0; setting < 2; setting++)
			{
				list.performItemClick(null, setting, setting);
				Intent pick = shadowOf(App.application()).getNextStartedActivity();
				Activity picker = App.start(pick);
				assertTrue(App.texts(picker).containsAll(setting == 0 ? Arrays.asList("Autorefresh", "15 seconds", "5 minutes")
						: Arrays.asList("Article Text Size", "Small", "Extra Large")));
				((ListView) picker.findViewById(R.id.list)).performItemClick(null, 3, 3);
				shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			}
			App.settle();
			assertTrue(App.texts(settings).containsAll(Arrays.asList("5 minutes", "Extra Large")));
			// The picked 5 minutes is expected as 5 * 60 * 1000 = 300000 milliseconds, and Extra
			// Large as article text size 18.
			assertEquals(5 * 60 * 1000, AutoupdateManager.AUTOUPDATE_PERIOD);
			assertEquals(18, BlogActivity.ARTICLE_TEXT_SIZE);
		}
		finally
		{
			// Runs even when an assertion fails. It clears the stored choices, then reruns
			// Config.configUserApplicationSettings on the cleared preferences, since the picked
			// values are also held in the static fields read above.
			App.application().getSharedPreferences("Autoupdate manager preferences file name", 0).edit().clear().commit();
			Config.configUserApplicationSettings(App.application());
		}
	}
}
