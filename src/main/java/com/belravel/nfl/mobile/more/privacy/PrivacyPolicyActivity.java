/*
 * Shows the privacy policy screen by reading a raw text resource into a string and passing it to
 * the shared formatter for the policy text view, with a fixed message if reading fails.
 */
package com.belravel.nfl.mobile.more.privacy;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends YinzMenuActivity
{
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.privacy_policy_activity);
		
		format.formatTextView(this, R.id.privacy_policy_text, loadText());
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Privacy Policy");
	}
	
	private String loadText()
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream is = this.getResources().openRawResource(R.raw.privacy_policy);
			byte[] buf = new byte[4096];
			int len = 0;
			
			// read returns -1 only at end of stream, and only the bytes it actually filled are
			// copied.
			while ( ( len = is.read(buf) ) != -1 )
			{
				baos.write(buf, 0, len);
			}
			// Decodes the bytes with the platform default charset.
			return new String( baos.toByteArray() );
		}
		catch (IOException e)
		{
			DLog.e("Error reading policy", e);
			return "Error loading policy.  Please visit policysite.example to view the privacy policy";
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_privacy;
	}
}
