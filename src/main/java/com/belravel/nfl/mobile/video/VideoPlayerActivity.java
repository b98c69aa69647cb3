package com.belravel.nfl.mobile.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nfl.mobile.util.config.Config;

/**
 * Activity for playing video
 */
public class VideoPlayerActivity extends YinzActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{

	public final static String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";

	private ProgressSpinner spinner;
	private View spinnerFrame;
	private VideoView videoView;
	private String url;
	private String analyticsMajorRes;
	private String analyticsMinorRes;
	private boolean isVodReferrer;

	/**
	 * OnCreate for the Video Player
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		url = i.getStringExtra(EXTRA_URL);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stops video playback when the activity stops
	 */
	@Override 
	protected void onStop()
	{
		videoView.stopPlayback();
		
		super.onStop();
	}
	
	/**
	 * Sets up the Video View for playing the video
	 */
	@Override
	protected void onResume()
	{
		setContentView(R.layout.video_player_activity);
		spinner = (ProgressSpinner) super.findViewById(R.id.video_activity_spinner);
		spinnerFrame = super.findViewById(R.id.video_activity_frame_spinner);
		videoView = (VideoView) findViewById(R.id.video_player_video);
	
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);

		if (Config.CANNED)
			videoView.setVideoURI(Uri.parse(url));
		else
			videoView.setVideoPath(url);

		
		showSpinner();
		
		videoView.start();

		
		super.onResume();
	}

	/**
	 * Pause the player when the activity pauses
	 */
	@Override
	protected void onPause() 
	{
		videoView.pause();
		super.onPause();
	}	

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		postHideSpinner();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		postHideSpinner();
	}

	/** Remove the activity from the navigation stack and finish when playback completes */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		NavigationManager.removeActivity(this);
		this.finish();
	}

	/**
	 * Show the progress spinner
	 */
	protected void showSpinner()
	{
		if (spinnerFrame != null && spinner != null) 
		{
			spinnerFrame.setVisibility(View.VISIBLE);
			spinner.startAnimation();
		}
	}

	/**
	 * Hide the progress spinner.
	 */
	protected void hideSpinner()
	{
		if (spinnerFrame != null && spinner != null) 
		{
			spinnerFrame.setVisibility(View.GONE);
			spinner.stopAnimation();
		}
	}
	
	/**
	 * Post to the main UI thread to show the progress spinner
	 */
	protected void postShowSpinner() 
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				showSpinner();
			}
		});
	}

	/**
	 * Post to the main UI thread to hide the progress spinner
	 */
	protected void postHideSpinner()
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				hideSpinner();			
			}
		});
	}

	@Override
	protected String getAnalyticsMajorString() 
	{
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return analyticsMinorRes;
	}
}
