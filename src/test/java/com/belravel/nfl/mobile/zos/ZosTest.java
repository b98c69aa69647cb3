/*
 * Turns the fan inbox setting on and off through its settings screen, then checks the stored
 * preferences, the inbox page's POST request and the service stop. row returns the Intent a
 * submenu row started without opening it, so extras can be checked before App.start is called. The
 * two checkboxes act as a pair: checking one clears the other.
 */
package com.belravel.nfl.mobile.zos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.web.WebActivity;
import com.facebook.android.R;
import com.zoscomm.zda.agent.ZdaService;

@RunWith(RobolectricTestRunner.class)
public class ZosTest
{
	/**
	 * Opens the navigation menu, clicks button, follows to the submenu and clicks the row at index
	 * row. It returns the next started Activity Intent, or null if the row started none.
	 */
	private static Intent row(Activity from, int button, int row) throws Exception
	{
		View menu = ((YinzMenuActivity) from).superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(button).performClick();
		Activity subMenu = App.follow();
		((ListView) subMenu.findViewById(R.id.list)).performItemClick(null, row, row);
		return shadowOf(App.application()).getNextStartedActivity();
	}

	@Test
	public void fanInboxSettingsTurnTheServiceOnAndOffAndItsPageIsPostedTheDevice() throws Exception
	{
		Activity home = App.launch();
		// Row 4 of the second submenu is the inbox settings screen, which opens with its terms as
		// the fifth text.
		Activity settings = App.start(row(home, R.id.navigation_menu_button_10, 4));
		assertTrue(App.texts(settings).get(4).startsWith("JETS CONNECT FAN INBOX - TERMS OF SERVICE\n\nBy turning on the FAN INBOX you agree"));
		CheckBox on = (CheckBox) settings.findViewById(R.id.zos_enabled_checkbox);
		CheckBox off = (CheckBox) settings.findViewById(R.id.zos_disabled_checkbox);
		// The setting starts off.
		assertTrue(off.isChecked() && !on.isChecked());

		on.performClick();
		App.settle();
		assertTrue(on.isChecked() && !off.isChecked());
		// Turning it on is expected to store both the acknowledgement and the opt-in as true in
		// this preferences file.
		Map<String, ?> prefs = App.application().getSharedPreferences("Autoupdate manager preferences file name", 0).getAll();
		assertEquals(Boolean.TRUE, prefs.get(ZDAManager.PREFERENCE_ACK));
		assertEquals(Boolean.TRUE, prefs.get(ZDAManager.PREFERENCE_OPTED_IN));

		// the inbox page (Fan Zone > Jets Connect) is posted the key and the device id the service gave
		Intent inbox = row(settings, R.id.navigation_menu_button_9, 3);
		assertEquals(WebActivity.class.getName(), inbox.getComponent().getClassName());
		assertEquals("https://inbox.zoscomm.com/inbox", inbox.getStringExtra(WebActivity.EXTRA_URL));
		assertTrue(inbox.getBooleanExtra(WebActivity.EXTRA_HTTP_POST, false));
		// The POST body is form-encoded: the API key followed by a 36-character device guid of hex
		// digits and dashes, the layout of UUID.toString.
		assertTrue(new String(inbox.getByteArrayExtra(WebActivity.EXTRA_HTTP_POST_DATA)).matches("API_KEY=NYJ-JETS-CONNECT-2010&device_guid=[-0-9a-f]{36}"));
		assertTrue(App.texts(App.start(inbox)).contains("FAN INBOX"));

		// Turning it off stops ZdaService and stores the opt-in as false; the acknowledgement is
		// not checked again.
		off.performClick();
		assertFalse(on.isChecked());
		assertEquals(ZdaService.class.getName(), shadowOf(App.application()).getNextStoppedService().getComponent().getClassName());
		prefs = App.application().getSharedPreferences("Autoupdate manager preferences file name", 0).getAll();
		assertEquals(Boolean.FALSE, prefs.get(ZDAManager.PREFERENCE_OPTED_IN));
	}
}
