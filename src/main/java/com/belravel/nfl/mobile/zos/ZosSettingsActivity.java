package com.belravel.nfl.mobile.zos;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ZosSettingsActivity extends YinzMenuActivity implements View.OnClickListener
{
	private CheckBox enabled;
	private CheckBox disabled;
	private boolean zosServiceEnabled;
	private TextView tosView;

	/**
	 * Loads the stored opt-in preference and sets up the checkboxes and terms of service
	 */
	@Override
	protected void populateViews()
	{
		SharedPreferences prefs = super.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		zosServiceEnabled = prefs.getBoolean("Lemon service user optd in boolean", false);

		//Set the view after preferences have been loaded
		setContentView(R.layout.zos_settings_activity);

		enabled = (CheckBox)findViewById(R.id.zos_enabled_checkbox);
		disabled = (CheckBox)findViewById(R.id.zos_disabled_checkbox);
		enabled.setOnClickListener(this);
		disabled.setOnClickListener(this);

		enabled.setChecked(zosServiceEnabled);
		disabled.setChecked(!zosServiceEnabled);

		tosView = (TextView)findViewById(R.id.tos_text);
		tosView.setText(loadTOS());
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("FAN INBOX Settings");
	}

	/**
	 * Loads the terms of service. The terms are contained
	 * in a file in the /res/raw folder
	 * @return the TOS as a String
	 */
	private String loadTOS()
	{
		try
		{
			InputStream in;
			ByteArrayOutputStream out;

			out = new ByteArrayOutputStream ();
			in = this.getResources ().openRawResource (R.raw.zos_tos);
			byte[] buf = new byte [4096];

			int len;
			while ((len = in.read (buf)) != -1)
			{
				out.write (buf, 0, len);
			}
			return new String(out.toByteArray ());
		}
		catch (IOException e)
		{	DLog.e("Error reading policy", e);	}

		return "Error loading policy.  Please visit appmaker.example to view the privacy policy";
	}

	private String readTOS(){
        StringBuffer datax = new StringBuffer();
        try {
                 InputStream is = this.getResources().openRawResource(R.raw.zos_tos); 
                    InputStreamReader isr = new InputStreamReader(is,"UTF8");
                 BufferedReader br = new BufferedReader(isr);
                 int chari;
                 while ((chari = br.read()) > -1) {
                            datax.append((char)chari);   
                  }
                 br.close();
          } catch (IOException e) {
                 e.printStackTrace();
                 return null;
          } 
        return datax.toString();
    }

	@Override
	public void onClick(View v)
	{
		if(v.equals(enabled))
		{
			if(enabled.isChecked())
			{
				disabled.setChecked(false);
				setZosServiceState(true);
			}
			else
			{
				disabled.setChecked(true);
				setZosServiceState(false);
			}
		}
		else if(v.equals(disabled))
		{
			if(disabled.isChecked())
			{
				enabled.setChecked(false);
				setZosServiceState(false);
			}
			else
			{
				enabled.setChecked(true);
				setZosServiceState(true);
			}
		}
	}

	/**
	 * Enables or disables the service when the state changes, and stores
	 * that the user acknowledged the choice along with the opt-in state
	 * @param enable
	 */
	private void setZosServiceState(boolean enable)
	{
		// Only perform action if state has changed
		if(zosServiceEnabled)
		{
			// Only take action if user has opted out
			if(!enable)
			{
				ZDAManager.disableService(this);
			}
		}
		else	// Originally disabled
		{
			// Only take action if user has opted in
			if(enable)
			{
				ZDAManager.init(this);
			}
		}
		
		zosServiceEnabled = enable;
				
		SharedPreferences prefs = getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean(ZDAManager.PREFERENCE_ACK, true);		// Log that user has acknowledged
		editor.putBoolean(ZDAManager.PREFERENCE_OPTED_IN, enable);
		editor.commit();
	}


}
