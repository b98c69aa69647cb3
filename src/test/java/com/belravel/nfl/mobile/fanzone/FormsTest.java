/*
 * Robolectric tests that drive four fan-zone form screens through their views: the photo
 * submission, the contest entry, the issue report in both of its modes, and the ticket screen.
 * Each test opens a screen and clicks and types through the statically imported FanZone helpers.
 * It then checks what the screen produced: popup titles, view texts, recorded posts, or the next
 * intent the shadow application captured. The issue helper at the end picks an entry from the
 * issue popup and settles the looper before the caller goes on.
 */
package com.belravel.nfl.mobile.fanzone;

import static com.belravel.nfl.mobile.App.popupTitle;
import static com.belravel.nfl.mobile.fanzone.FanZone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.tickets.TicketsActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class FormsTest
{
	@Test
	public void jumbotronSendsTheChosenPhotoShowsTheResultAndSavesTheKeepsake() throws Exception
	{
		Activity jumbotron = open("Jumbotron");
		assertTrue(App.texts(jumbotron).containsAll(Arrays.asList("Jumbotron", "Get on the Jumbotron!", "Select Photo", "Submit Photo")));
		// Before any photo has come back from the chooser, the submit button must be disabled.
		assertFalse(jumbotron.findViewById(R.id.jumbotron_button_submit).isEnabled());

		click(jumbotron.findViewById(R.id.jumbotron_button_select_photo));
		Intent chooser = shadowOf(App.application()).getNextStartedActivity();
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// A real 48 by 32 PNG is encoded here, so that when the screen reads the returned URI
		// through its content resolver it gets decodable image bytes.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/2011");
		shadowOf(jumbotron.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		// The result is delivered for the same chooser intent that was started, with the photo URI
		// as data; the select button's label then turns to Change Photo.
		shadowOf(jumbotron).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals("Change Photo", text(jumbotron, R.id.jumbotron_button_select_photo));

		click(jumbotron.findViewById(R.id.jumbotron_button_submit));
		// One click must make exactly one jumbotron_result post; from then on the submit button
		// serves as the keepsake save button.
		assertEquals(1, posts("jumbotron_result").size());
		assertEquals("Thanks for your photo! Watch the big screen during the next timeout at New Meadowlands Stadium.", text(jumbotron, R.id.jumbotron_result_text));
		assertEquals("Save Keepsake", text(jumbotron, R.id.jumbotron_button_submit));
		click(jumbotron.findViewById(R.id.jumbotron_button_submit));
		assertEquals("Keepsake saved", popupTitle());
		assertEquals("Keepsake Saved", text(jumbotron, R.id.jumbotron_button_submit));
	}

	@Test
	public void contestNeedsANameAndAnEmailThenPostsTheEntry() throws Exception
	{
		Activity contest = open("Contests");
		assertTrue(App.texts(contest).containsAll(Arrays.asList("Win Playoff Tickets", "Fill in the form below to enter.")));

		// Validation runs name first, then email; each missing field stops the submit with its own
		// popup, so a fresh click is needed after each field is filled.
		click(contest.findViewById(R.id.contest_activity_button_submit));
		assertEquals("Name required", popupTitle());
		type(contest, R.id.contest_activity_input_name, "Joe Klecko");
		click(contest.findViewById(R.id.contest_activity_button_submit));
		assertEquals("Email required", popupTitle());
		type(contest, R.id.contest_activity_input_email, "klecko73@example.com");
		// The section is not checked before sending, but it must appear in the posted entry.
		type(contest, R.id.contest_activity_input_section, "139");
		click(contest.findViewById(R.id.contest_activity_button_submit));
		assertEquals("Entry received", popupTitle());
		List<String> entries = posts("contest_entry");
		// The test takes the last recorded contest_entry post as the one this submission made.
		String entry = entries.get(entries.size() - 1);
		assertTrue(entry.contains("<ContestId>2010_wildcard</ContestId>") && entry.contains("<Name>Joe Klecko</Name>") && entry.contains("<Section>139</Section>"));
		// Confirming the Entry received popup finishes the contest screen.
		answerPopup(AlertDialog.BUTTON_POSITIVE);
		assertTrue(contest.isFinishing());
	}

	@Test
	public void reportNeedsAnIssueAndASectionThenTextsThem() throws Exception
	{
		Activity report = open("Text Reporting");
		// The send action is the titlebar's right button; with nothing chosen, the issue check
		// fails before the section check.
		click(titlebarRight(report));
		assertEquals("Issue required", popupTitle());
		issue(report, 1);
		click(titlebarRight(report));
		assertEquals("Section required", popupTitle());
		click(report.findViewById(R.id.notification_activity_button_section));
		// Confirming the section picker straight away gives Section 101.
		answerPopup(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Section 101", text(report, R.id.notification_activity_button_section));
		type(report, R.id.notification_activity_input_row, "12");

		click(titlebarRight(report));
		// In text reporting mode the report leaves as an SMS intent: the number in address, and
		// the issue, section and row joined by commas in sms_body.
		Intent sms = shadowOf(App.application()).getNextStartedActivity();
		assertEquals("53879", sms.getStringExtra("address"));
		assertEquals("JETS Unruly Fan, Section 101, Row 12", sms.getStringExtra("sms_body"));
	}

	@Test
	public void reportWithoutTextReportingPostsTheDescribedIssue() throws Exception
	{
		App.startContentServer();
		Activity report = App.start(new Intent(App.application(), NotificationActivity.class));
		// TEXT_REPORTING is a static flag, cleared here after the screen has started; the steps
		// below show that the report then goes out as a notify post instead of an SMS.
		NotificationActivity.TEXT_REPORTING = false;
		issue(report, 5);
		click(report.findViewById(R.id.notification_activity_button_section));
		answerPopup(AlertDialog.BUTTON_POSITIVE);
		click(titlebarRight(report));
		// Issue entry 5 still fails the issue check while its description field is empty.
		assertEquals("Issue required", popupTitle());

		type(report, R.id.notification_activity_custom, "Lights out on the concourse");
		click(titlebarRight(report));
		assertEquals("Report sent", popupTitle());
		List<String> reports = posts("notify");
		String sent = reports.get(reports.size() - 1);
		// The typed description, not the list entry, is sent as the Issue, along with the section
		// chosen earlier.
		assertTrue(sent.contains("<Issue>Lights out on the concourse</Issue>") && sent.contains("<Section>101</Section>"));
	}

	@Test
	public void ticketsCallTheOfficeAndBuyOnTheWeb() throws Exception
	{
		App.startContentServer();
		Activity tickets = App.start(new Intent(App.application(), TicketsActivity.class));
		assertTrue(App.texts(tickets).containsAll(Arrays.asList("Tickets", "Buy Tickets", "Call")));

		// Call starts ACTION_DIAL with a tel: URI, which only opens the dialer; Buy opens the
		// in-app WebActivity with the tickets URL on port 8089.
		click(tickets.findViewById(R.id.tickets_activity_button_call));
		Intent call = shadowOf(App.application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:800-469-5387", call.getData().toString());
		click(tickets.findViewById(R.id.tickets_activity_button_purchase));
		Intent web = shadowOf(App.application()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:8089/tickets", web.getStringExtra("Web activity extra url"));
	}

	/** Chooses the issue from the list the issue button pops up */
	private static void issue(Activity report, int index) throws Exception
	{
		click(report.findViewById(R.id.notification_activity_button_issue));
		// The index counts list entries from zero; settling lets the click's handling run before
		// the caller asserts.
		shadowOf(popup()).clickOnItem(index);
		App.settle();
	}
}
