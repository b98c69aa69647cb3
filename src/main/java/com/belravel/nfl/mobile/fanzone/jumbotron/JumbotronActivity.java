/*
 * Sends the user's photo to the big screen and saves the result as a keepsake. A four-step state
 * sets the button labels, whether submit is enabled and whether the result is shown. The select
 * button opens an image chooser, and the chosen photo is decoded at reduced size, which moves the
 * state to PHOTO. Submit compresses the photo to JPEG and posts it on a background thread; the XML
 * reply gives the result text and an image URL. The image is fetched through ImageCache and
 * replaces the keepsake. In SUBMITTED the same button saves the keepsake to the shared Pictures
 * folder and moves the state to SAVED.
 */
package com.belravel.nfl.mobile.fanzone.jumbotron;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a photo of the fan to the stadium's big screen: select a photo, submit it, see the result and
 * save it as a keepsake.
 */
public class JumbotronActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	/**
	 * Request code used to pick out the chooser's result in onActivityResult.
	 */
	private static final int REQUEST_PHOTO = 1;
	/**
	 * Target for the photo's longer side when decodePhoto picks a sample size.
	 */
	private static final int PHOTO_SIZE = 640;
	
	/**
	 * Selecting a photo moves to PHOTO from any state, a successful submit moves to SUBMITTED, and
	 * saving moves to SAVED.
	 */
	private enum State { NO_PHOTO, PHOTO, SUBMITTED, SAVED }
	
	/**
	 * populateViews calls setState(state), so the views are redrawn for whatever state is current.
	 */
	private State state = State.NO_PHOTO;
	
	private Button buttonSelect;
	private Button buttonSubmit;
	private ImageView userThumb;
	private ImageView resultThumb;
	
	/**
	 * photo is what gets uploaded and keepsake is what gets saved. Both start as the chosen photo;
	 * keepsake is replaced when the result image arrives.
	 */
	private Bitmap photo;
	private Bitmap keepsake;
	
	private boolean submitting = false;
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.jumbotron_activity);
		
		userThumb = (ImageView) findViewById(R.id.jumbotron_user_thumb);
		resultThumb = (ImageView) findViewById(R.id.jumbotron_result_thumb);
		
		buttonSelect = (Button) findViewById(R.id.jumbotron_button_select_photo);
		buttonSelect.setOnClickListener(this);
		buttonSubmit = (Button) findViewById(R.id.jumbotron_button_submit);
		buttonSubmit.setOnClickListener(this);
		
		setState(state);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(getResources().getString(R.string.jumbotron_titlebar_title));
	}
	
	private void setState(State s)
	{
		state = s;
		
		// The select button's label changes once any photo has been chosen.
		buttonSelect.setText(state == State.NO_PHOTO ? R.string.jumbotron_text_button_select_s0 : R.string.jumbotron_text_button_select_s1);
		switch(state)
		{
		case NO_PHOTO:
		case PHOTO:
			buttonSubmit.setText(R.string.jumbotron_text_button_submit_s0);
			// In NO_PHOTO the submit button is disabled; in PHOTO it is enabled.
			buttonSubmit.setEnabled(state == State.PHOTO);
			break;
		case SUBMITTED:
			buttonSubmit.setText(R.string.jumbotron_text_button_save_s0);
			buttonSubmit.setEnabled(true);
			break;
		case SAVED:
			buttonSubmit.setText(R.string.jumbotron_text_button_save_s3);
			buttonSubmit.setEnabled(false);
			break;
		}
		
		// The result text and image appear only after a successful submit.
		int result = (state == State.SUBMITTED || state == State.SAVED) ? View.VISIBLE : View.GONE;
		format.setViewVisibility(this, R.id.jumbotron_result_text, result);
		resultThumb.setVisibility(result);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonSelect))
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "Select photo"), REQUEST_PHOTO);
		}
		else if(v.equals(buttonSubmit))
		{
			// One button does two jobs: submit in PHOTO and save in SUBMITTED. It is disabled in
			// the other states.
			if(state == State.PHOTO)
				submit();
			else if(state == State.SUBMITTED)
				saveKeepsake();
		}
		
		super.onClick(v);
	}
	
	/*****************************************
	 *  Selecting a photo
	 *****************************************/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled or empty result changes nothing.
		if(requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			Bitmap b = decodePhoto(data.getData());
			if(b == null)
			{
				Popup.popup(this, "Photo unavailable", "This photo could not be opened.  Please select another one.");
			}
			else
			{
				photo = b;
				// keepsake starts as the user's photo, so a save made before the result image
				// loads writes that photo.
				keepsake = b;
				userThumb.setImageBitmap(photo);
				setState(State.PHOTO);
			}
		}
	}
	
	// the photo, scaled down to about PHOTO_SIZE pixels on its longer side
	private Bitmap decodePhoto(Uri uri)
	{
		try
		{
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// This first pass reads only the dimensions and allocates no pixels.
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Doubles the sample size while half the current size still reaches 640. For a
			// 3000x2000 photo: 1500 ≥ 640 gives 2, 750 ≥ 640 gives 4, and 375 stops, so the photo
			// decodes at 750x500. Photos under 1280 pixels keep a sample size of 1.
			while(Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= PHOTO_SIZE)
				options.inSampleSize *= 2;
			
			in = getContentResolver().openInputStream(uri);
			// A new stream is opened because the first was used up. decodeStream returns null for
			// data it cannot decode, which the caller turns into a popup.
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return b;
		}
		catch(IOException e)
		{
			// A failure to open or read the photo returns null, so the caller shows the same
			// popup.
			DLog.e("Error opening photo " + uri, e);
			return null;
		}
	}
	
	/*****************************************
	 *  Submitting
	 *****************************************/
	
	private void submit()
	{
		if(!submitting)
		{
			submitting = true;
			
			String minor = getResources().getString(R.string.analytics_event_minor_keepsake_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 85 of 100; the bytes are final so the worker thread can use them.
			photo.compress(Bitmap.CompressFormat.JPEG, 85, out);
			final byte[] bytes = out.toByteArray();
			
			// The compression is done on the UI thread before the worker starts.
			super.showSpinner();
			new Thread()
			{
				public void run()
				{
					submitSync(bytes);
				}
			}.start();
		}
	}
	
	private void submitSync(byte[] bytes)
	{
		final Connection cnn;
		if(BaseConfig.CANNED)
		{
			// Canned mode reads a bundled result resource instead of posting.
			cnn = ConnectionFactory.openResource(this, R.raw.jumbotron_result);
		}
		else
		{
			Map<String, String> headers = new HashMap<String, String>();
			// The body is the raw JPEG, marked with its content type.
			headers.put("Content-Type", "image/jpeg");
			cnn = ConnectionFactory.getConnection(BaseConfig.urlWithPath(this, R.string.LOADING_PATH_JUMBOTRON_SUBMIT), ConnectionFactory.RequestMethod.POST, bytes, headers, null, true);
		}
		
		// The reply is parsed only for a 200 with data; anything else leaves result null, and the
		// user sees an error popup with the code.
		final Node result = (cnn.code == 200 && cnn.data != null) ? NodeFactory.nodeFromBytes(cnn.data) : null;
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				hideSpinner();
				submitting = false;
				
				if(result != null)
				{
					format.formatTextView(JumbotronActivity.this, R.id.jumbotron_result_text, result.getTextForChild("Text"));
					// The image loads later through onImageRetreived; setState then makes the text
					// and the result image visible.
					ImageCache.retreiveImage(mainHandler, result.getTextForChild("ImageUrl"), JumbotronActivity.this, null);
					setState(State.SUBMITTED);
				}
				else
				{
					Popup.popup(JumbotronActivity.this, "Error sending photo", Connection.errorPopupMessage(cnn.code));
				}
			}
		});
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		if(image != null)
		{
			// From here on a save writes the result image instead of the user's photo.
			keepsake = image;
			resultThumb.setImageBitmap(image);
		}
	}
	
	/*****************************************
	 *  Saving the keepsake
	 *****************************************/
	
	private void saveKeepsake()
	{
		String minor = getResources().getString(R.string.analytics_event_minor_keepsake_save);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
		
		// The timestamp in the name gives each save its own file in the shared Pictures subfolder.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jets");
		File file = new File(dir, "jumbotron_" + System.currentTimeMillis() + ".jpg");
		try
		{
			// If the folder cannot be made, opening the file throws, and the catch shows the error
			// popup.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 90.
			keepsake.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			
			new MediaFileScanner(this, file).scanFile();
			// SAVED disables the button, so each submission can be saved once.
			setState(State.SAVED);
			Popup.popup(this, "Keepsake saved", "Your Jumbotron keepsake was saved to your photos.");
		}
		catch(IOException e)
		{
			DLog.e("Error saving keepsake " + file, e);
			Popup.popup(this, "Error saving keepsake", "Your keepsake could not be saved.  Please check your SD card.");
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_jumbotron;
	}
}
