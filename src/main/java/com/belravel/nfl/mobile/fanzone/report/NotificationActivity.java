/*
 * Collects an issue, a section and optional row, seat and comments, then sends one report either
 * as a prefilled text message or as an XML Notification posted from a background thread. onCreate
 * reads the issue list and each entry's Custom flag from the raw issues XML into two lists indexed
 * alike, before the superclass onCreate runs. The submitting flag is set before the thread starts
 * and cleared back on the UI thread, so a second Send is refused while a post is in flight. Which
 * path is taken, and the number and keyword used, come from the public static fields read at send
 * time.
 */
package com.belravel.nfl.mobile.fanzone.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.ListSelectionPopup;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Reports an issue at the fan's seat to stadium staff: by text message to TEXT_NUMBER when TEXT_REPORTING,
 * else posted to the team's server.
 */
public class NotificationActivity extends LandscapeEligibleActivity implements View.OnClickListener, ListSelectionPopup.ListSelectionPopupListener
{
	/**
	 * Read at each send, so a change takes effect on the next report.
	 */
	public static boolean TEXT_REPORTING = false;
	public static String TEXT_NUMBER = "";
	public static String TEXT_KEYWORD = "";
	
	private ArrayList<String> issues;
	/**
	 * Parallel to issues: the Boolean Custom flag of the issue at the same index.
	 */
	private ArrayList<Object> custom;
	
	/**
	 * Null until an issue is picked, and checkInput refuses to send until then.
	 */
	private String issue = null;
	private boolean customIssue = false;
	/**
	 * section and sectionType are set together from the picker's OK button; a null section means
	 * none has been chosen yet.
	 */
	private String section = null;
	private String sectionType = null;
	
	private Button buttonIssue;
	private Button buttonSection;
	private View buttonSend;
	
	private EditText inputCustom, inputRow, inputSeat, inputComments;
	
	/**
	 * Guards only the server path; the text path opens a messaging app on each Send.
	 */
	private boolean submitting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		issues = new ArrayList<String>();
		custom = new ArrayList<Object>();
		// The Issue element texts, in file order, become the popup choices.
		for(Node n : NodeFactory.nodeFromRawXmlResource(this, R.raw.issues).getChildrenWithName("Issue"))
		{
			issues.add(n.text);
			custom.add(n.getBooleanAttributeWithName("Custom"));
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Report an Issue");
		buttonSend = titlebar.setRightTextButton("Send", this, R.drawable.titlebar_button_wide_state);
	}
	
	@Override
	protected boolean hideTitlebarInLandscape()
	{
		return false;
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.notification_activity);
		
		buttonIssue = (Button) findViewById(R.id.notification_activity_button_issue);
		buttonIssue.setOnClickListener(this);
		buttonSection = (Button) findViewById(R.id.notification_activity_button_section);
		buttonSection.setOnClickListener(this);
		
		inputCustom = (EditText) findViewById(R.id.notification_activity_custom);
		inputRow = (EditText) findViewById(R.id.notification_activity_input_row);
		inputSeat = (EditText) findViewById(R.id.notification_activity_input_seat);
		inputComments = (EditText) findViewById(R.id.notification_activity_input_comments);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonIssue))
		{
			// Passes the index of the current issue, or -1 while none is chosen.
			ListSelectionPopup.popupList(this, issues, null, issues.indexOf(issue), this, null);
		}
		else if(v.equals(buttonSection))
		{
			selectSection();
		}
		else if(v.equals(buttonSend))
		{
			send();
		}
		// Every click, matched or not, is also passed to the superclass.
		super.onClick(v);
	}
	
	@Override
	public void onPopupListItemSelected(Object selected_item, Object oid)
	{
		issue = (String) selected_item;
		// Looked up by the first index of the chosen text, so duplicate issue texts share the
		// first entry's flag.
		customIssue = (Boolean) custom.get(issues.indexOf(issue));
		
		format.formatTextView(this, R.id.notification_activity_label_issue, issue, true);
		// A custom issue shows the free-text field and focuses it; other issues hide it, and send
		// then ignores its text.
		inputCustom.setVisibility(customIssue ? View.VISIBLE : View.GONE);
		if(customIssue)
			inputCustom.requestFocus();
	}
	
	private void selectSection()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		final SectionPicker picker = new SectionPicker(this);
		ab.setView(picker);
		
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// OK overwrites both values and the caption, which shows the type, a space,
					// then the section; Cancel keeps any earlier choice.
					section = picker.getSection();
					sectionType = picker.getType();
					buttonSection.setText(sectionType + " " + section);
				}
			});
		ab.setNegativeButton("Cancel", null);
		ab.create().show();
	}
	
	/*****************************************
	 *  Sending
	 *****************************************/
	
	private void send()
	{
		// Send does nothing while a post is in flight or when checkInput has shown a popup.
		if(submitting || !checkInput())
			return;
		
		// A custom issue sends the typed text instead of the list entry.
		String issueText = customIssue ? inputCustom.getText().toString() : issue;
		String row = inputRow.getText().toString();
		String seat = inputSeat.getText().toString();
		String comments = inputComments.getText().toString();
		
		if(TEXT_REPORTING)
		{
			// Keyword, issue, then type and section, with row, seat and comments added only when
			// filled in; e.g. keyword K, issue Spill, row 12, no seat and comment "aisle" give "K
			// Spill, <type> <section>, Row 12: aisle".
			StringBuilder sb = new StringBuilder(TEXT_KEYWORD);
			sb.append(' ').append(issueText);
			sb.append(", ").append(sectionType).append(' ').append(section);
			if(row.length() > 0)
				sb.append(", Row ").append(row);
			if(seat.length() > 0)
				sb.append(", Seat ").append(seat);
			if(comments.length() > 0)
				sb.append(": ").append(comments);
			
			// Hands the number and body to a messaging app through the SMS MIME type; no reply is
			// checked and the form stays open.
			Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.putExtra("address", TEXT_NUMBER);
			sms.putExtra("sms_body", sb.toString());
			sms.setType("vnd.android-dir/mms-sms");
			super.startActivity(sms);
		}
		else
		{
			// Row, seat and comment are always included, as empty text when not filled in.
			final Node report = new Node("Notification");
			report.addChild(new Node("Issue", issueText));
			report.addChild(new Node("SectionType", sectionType));
			report.addChild(new Node("Section", section));
			report.addChild(new Node("Row", row));
			report.addChild(new Node("Seat", seat));
			report.addChild(new Node("Comment", comments));
			
			// Set before the thread starts so a quick second tap is refused; it is cleared only on
			// the UI thread in sendSync.
			submitting = true;
			super.showSpinner();
			new Thread()
			{
				public void run()
				{
					sendSync(report);
				}
			}.start();
		}
	}
	
	private void sendSync(Node report)
	{
		final int code;
		// Canned mode skips the network and counts as success.
		if(BaseConfig.CANNED)
		{
			code = 200;
		}
		else
		{
			String url = BaseConfig.urlWithPath(this, R.string.LOADING_PATH_NOTIFY);
			// Runs on the background thread, posts the report's network string as bytes and keeps
			// only the response code.
			code = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, report.toNetworkString().getBytes(), null, null, false).code;
		}
		
		// The spinner, the flag and the popups touch the UI, so they run back on the UI thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				hideSpinner();
				submitting = false;
				
				// Only 200 goes to popupAndFinish; any other code shows an error message built
				// from that code and leaves the form as it was for another try.
				if(code == 200)
					Popup.popupAndFinish(NotificationActivity.this, "Report sent", "Thank you. Stadium staff have been notified.");
				else
					Popup.popup(NotificationActivity.this, "Error sending report", Connection.errorPopupMessage(code));
			}
		});
	}
	
	private boolean checkInput()
	{
		// A custom issue also needs non-empty text; row, seat and comments are optional.
		if(issue == null || (customIssue && inputCustom.getText().length() == 0))
		{
			Popup.popup(this, "Issue required", "Please choose or describe the issue.");
			return false;
		}
		if(section == null)
		{
			Popup.popup(this, "Section required", "Please choose your section.");
			return false;
		}
		return true;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_notify;
	}
}
