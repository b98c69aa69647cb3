/*
 * Runs a QR scan through an external scanner app and acts on what it returns. The scanner starts
 * as soon as the screen is created, and again each time the on-screen button is tapped. The
 * scanned text comes back in onActivityResult, which opens it as a URI or shows it in a popup. The
 * QRProcessor callbacks swap the spinner back to the icon, then either start the intent they were
 * given or report the error.
 */
package com.belravel.nfl.mobile.qr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

public class QrActivity extends YinzMenuActivity implements QRProcessor.QRProcessorListner, View.OnClickListener
{
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult, so only the
	 * scanner's result is handled.
	 */
	private static final int REQUEST_SCAN_QR = 0;
	
	private View icon;
	private View spinner;
	private View button;
	
	
	/* 
	 * ===========================================================================
	 * Lifecycle Methods
	 * ===========================================================================
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	        super.onCreate(savedInstanceState);
	        
	        populate();
	        launchScanner();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void populateTitlebar() 
    {
	    	super.populateTitlebar();
	    	titlebar.setCenterImage(R.drawable.titlebar_logo);
    }

	/*
	 * ===========================================================================
	 * Scanner Activity Returns
	 * ===========================================================================
	 */
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == REQUEST_SCAN_QR) 
		{
			if (resultCode == RESULT_OK) 
			{
				// A missing intent and a missing SCAN_RESULT extra both end here with no action.
				String contents = data != null ? data.getStringExtra("SCAN_RESULT") : null;
				if (contents == null)
					return;
				try
				{
					// Any scanned text is parsed as a URI. If no installed app handles that view
					// intent, the raw text is shown in a popup instead, so plain-text codes still
					// reach the user.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(contents));
					startActivity(i);
				}
				catch(ActivityNotFoundException anfe)
				{
					Popup.popup(this, "QR Code", contents);
				}
			}
		}
	}
	
	/*
	 * ===========================================================================
	 * QR Processor
	 * ===========================================================================
	 * 
	 */
	@Override
	public void onError(Exception e) 
	{
		// The view changes are posted with runOnUiThread so they run on the UI thread whichever
		// thread delivers the callback.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		
		DLog.e("Error processing qr code", e);
		
		Popup.popup(this, "Error processing QR Code", "An error occurred while processing your QR Code. Please verify that" +
				" it is a Verizon Center QR Code and try again");
	}
	
	@Override
	public void onIntentReceived(Intent i) 
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		
		super.startActivity(i);
	}
	
	
	/*
	 * ===========================================================================
	 * Event Listeners
	 * ===========================================================================
	 */
	
	@Override
	public void onClick(View v)
	{
		// This activity listens for clicks only on the scan button, and only that button
		// relaunches the scanner.
		if(v.equals(button))
			launchScanner();
	}
	
	
	/*
	 * ===========================================================================
	 * Utility Methods
	 * ===========================================================================
	 */
    private void populate() 
    {
    		setContentView(R.layout.qr_activity);
    	
    		icon = findViewById(R.id.qr_activity_icon);
    		
    		spinner = findViewById(R.id.qr_activity_spinner);
    		// The spinner starts hidden and takes no layout space.
    		spinner.setVisibility(View.GONE);
    		
    		button = findViewById(R.id.qr_activity_button);
    		button.setOnClickListener(this);
    }
    
    private void launchScanner() 
    {
    	// Implicit intent for a scanner app, restricted to QR codes by the SCAN_MODE extra.
    	Intent i = new Intent("com.google.zxing.client.android.SCAN");
    	i.putExtra("SCAN_MODE", "QR_CODE_MODE");
    	
    	try
    	{
    		startActivityForResult(i, REQUEST_SCAN_QR);
    	}
    	catch(ActivityNotFoundException anfe)
    	{
	    	// With no app for the scan intent, the first action opens the store listing for the
	    	// scanner, and the second, Cancel, does nothing.
	    	Popup.actionPopup(this, "Barcode scanner not found", "This phone does not appear to have a barcode scanner.  " +
	    			"Please download \"Barcode Scanner\" from \"ZXing Team\" from the Android Marketplace", 
	    			new Runnable() 
	    			{
	    				public void run() 
	    				{
	    					startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    				.parse("market://details?id=com.google.zxing.client.android")));

	    				}
	    			}, "Open Market", new Runnable() 
	    			{
						public void run() 
						{
						}
					}, "Cancel");
    	}
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_qr;
	}

}
