/*
 * Checks the QR screen when no barcode scanner is installed and when a scan result comes back.
 * With checkActivities(true), Robolectric refuses to start activities that nothing resolves, so
 * the scanner launch fails and raises the not-found dialog. The check is turned off before the
 * dialog's positive button so the market intent is recorded. It is then turned on again so the
 * scanned plain text, which nothing can open, falls back to a dialog.
 */
package com.belravel.nfl.mobile.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.belravel.nfl.mobile.App;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class QrTest
{
	@Test
	public void withoutAScannerAppTheQrScreenOffersItsMarketPage() throws Exception
	{
		shadowOf(App.application()).checkActivities(true);
		Activity qr = App.start(new Intent(App.launch(), QrActivity.class));
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Barcode scanner not found", shadowOf(popup).getTitle().toString());

		// the button tries the scanner again
		ShadowAlertDialog.reset();
		qr.findViewById(R.id.qr_activity_button).performClick();
		popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Barcode scanner not found", shadowOf(popup).getTitle().toString());

		shadowOf(App.application()).checkActivities(false);
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		Intent market = shadowOf(App.application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.google.zxing.client.android", market.getDataString());

		// a scanned code of plain text, which no app opens, is shown
		shadowOf(App.application()).checkActivities(true);
		((QrActivity) qr).onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Section 139, Row 12"));
		App.settle();
		popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("QR Code", shadowOf(popup).getTitle().toString());
		assertEquals("Section 139, Row 12", shadowOf(popup).getMessage().toString());
	}
}
