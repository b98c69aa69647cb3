/*
 * Plays the video at a URL given in the launching intent through a MediaPlayer drawing on a
 * SurfaceView, with a MediaController overlay, a loading spinner, a buffering bar and a play-again
 * image. onCreate reads the extras and builds the views, then surfaceCreated calls initPlayer,
 * which prepares the player asynchronously. Playback starts only once both onPrepared and
 * onVideoSizeChanged have reported, whichever comes second. The flags player_paused and
 * activity_paused, plus currentPos, carry state from onPause to onResume: a paused player resumes
 * where it stopped, otherwise the player is rebuilt. The activity itself is the MediaController's
 * control and hands each call to the MediaPlayer.
 */
package com.belravel.nfl.mobile.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.facebook.android.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.IOException;

/**
 * Activity to play a video stream with a MediaPlayer drawing on a SurfaceView
 */
public class VideoMediaPlayerActivity extends YinzActivity implements View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaController.MediaPlayerControl
{
	//Item to play
	public static final String EXTRA_ITEM = "Audio activity extra item";
	//Item to play social data
	public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";

	/**
	 * Same key strings as VideoPlayerActivity's extras, so one intent can launch either player.
	 */
	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";


	public static int RES_DRAWABLE_AUDIO_BACKGROUND;

	private MediaPlayer player;
	private String url;
	private ProgressSpinner spinner;
	private View spinnerFrame;
	private View progressFrame;
	private View playAgainFrame;
	private ProgressBar progressBar;
	private ImageView playAgain;
	private String analyticsMajorRes;
	private String analyticsMinorRes;
	/**
	 * Wall-clock milliseconds when prepareAsync was issued; onPrepared and onBufferingUpdate log
	 * the time elapsed since then.
	 */
	private long start;

	/**
	 * Set by pause() and cleared by start(); onResume uses it to choose between resuming and
	 * rebuilding.
	 */
	private boolean player_paused;
	/**
	 * True from onPause until the end of onResume; onPrepared reads it to pause a player that
	 * finished preparing while the activity was in the background.
	 */
	private boolean activity_paused;
	/**
	 * Playback position in milliseconds saved in onPause and restored with seekTo in onResume.
	 */
	private int currentPos;
	private boolean userSeeking;
	private boolean canSeek;
	private boolean error;
	private boolean prepared;
	/**
	 * Never reset by initPlayer, so the switch from spinner to buffering bar happens at most once
	 * per activity instance, even across replays.
	 */
	private boolean buffer_started;	
	private View shareButton;


	private MediaController mediaController;

	private int videoWidth;
	private int videoHeight;
	/**
	 * initPlayer clears videoPrepared but not this flag, so on a replay onPrepared alone can start
	 * playback.
	 */
	private boolean videoSizeKnown = false;
	private boolean videoPrepared = false;
	private SurfaceView videoView;

	private SurfaceHolder holder;

	/**
	 * Last percent reported by onBufferingUpdate, 0 to 100, returned to the MediaController.
	 */
	private int buffer_percent = 0;

	private static final double PROGRESS_MAX = 10000.0;
	
	/**
	 * OnCreate for the player.  Reads the intent extras and populates the views
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		userSeeking = false;
		canSeek = false;
		prepared = false;

		Intent i = getIntent();
		url = i.getStringExtra(EXTRA_URL);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		super.onCreate(savedInstanceState);
		populateViews();
	}

	@Override
	protected void onDestroy()
	{
		DLog.v("Calling onDestroy() in VideoMediaPlayerActivity");
		releaseMediaPlayer();
		super.onDestroy();
	}

	/**
	 * OnResume for the player.  Resumes a paused player or restarts playback
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();

		// On the first resume after onCreate both flags are false and nothing happens here;
		// playback is then started through surfaceCreated.
		if(player_paused)
		{
			DLog.v("Found Paused player");
			seekTo(currentPos);
			start();
		}
		else if(activity_paused)
		{
			playAgainFrame.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			player.reset();
			initPlayer();
		}
		activity_paused = false;		
	}

	//OnPause for the player.	
	@Override
	protected void onPause()
	{
		// Set before the playing check, so a prepare that completes while the activity is paused
		// still ends in a paused player.
		activity_paused = true;
		if(player != null && player.isPlaying())
		{
			currentPos = getCurrentPosition();
			pause();
		}
		super.onPause();
	}

	/**
	 * Function to populate the views
	 */
	protected void populateViews() 
	{
		setContentView(R.layout.video_media_player_activity);

		videoView = (SurfaceView) findViewById(R.id.video_media_player_activity_video_view);
		holder = videoView.getHolder();
		holder.addCallback(this);
		// The push-buffers type is what older Android releases require for a MediaPlayer to render
		// onto a SurfaceView.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		spinner = (ProgressSpinner) super.findViewById(R.id.video_media_player_activity_spinner);
		spinnerFrame = super.findViewById(R.id.video_media_player_activity_frame_spinner);
		progressBar = (ProgressBar) super.findViewById(R.id.video_media_player_activity_buffer_progress);
		progressFrame = super.findViewById(R.id.video_media_player_activity_frame_progress);
		// Matches the 0 to 100 percent values passed to onBufferingUpdate.
		progressBar.setMax(100);
		playAgainFrame = super.findViewById(R.id.video_media_player_activity_frame_image);
		playAgain = (ImageView) super.findViewById(R.id.video_media_player_activity_image);
		playAgain.setOnClickListener(this);

		return;
	}

	/**
	 * Hides the controller, releases the player and clears the field; a second call finds player
	 * null and only hides the controller again.
	 */
	private void releaseMediaPlayer()
	{
		if (mediaController != null)
			mediaController.hide();
		if (player != null)
		{
			player.release();
			player = null;
		}
	}

	/**
	 * Replaces any existing player with a new one that reports every callback to this activity,
	 * and pairs it with a new MediaController. If setting the data source throws, the exception is
	 * only logged: no spinner is shown and the player never prepares.
	 */
	private void initPlayer()
	{		
		releaseMediaPlayer();
		prepared = false;
		videoPrepared = false;
		
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnVideoSizeChangedListener(this);
		mediaController = new MediaController(this); 


		player.setOnBufferingUpdateListener(this);


		try
		{
			if (Config.CANNED) 
			{
				// When canned, the URL is parsed as a Uri and resolved through this Context;
				// otherwise it is passed as a plain path or URL string.
				player.setDataSource(this, Uri.parse(url));
			}
			else 
			{
				player.setDataSource(url);
			}
	
			player.setDisplay(holder);


			start = System.currentTimeMillis();
			postShowSpinner();
			// Returns at once; either onPrepared or onError follows.
			player.prepareAsync();
		}
		catch(IllegalArgumentException e)
		{
			DLog.e("Error setting data source",e);
		}
		catch(IllegalStateException e)
		{
			DLog.e("Error setting data source",e);
		}
		catch(IOException e)
		{
			DLog.e("Error setting data source",e);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The controller appears only while the video is playing; returning false leaves the touch
		// event unconsumed.
		if(player != null && player.isPlaying())	
			mediaController.show();
		
		return false;
	}

	/**
	 * Click callback for the play again button
	 */
	@Override
	public void onClick(View v) 
	{
		if(v.equals(playAgain))
		{
			DLog.v("Calling play again");
			playAgainFrame.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			// The reset player is released anyway at the start of initPlayer.
			player.reset();
			initPlayer();
		}
		return;	
	}

	/**
	 * Callback for when the player is ready to be played.
	 */	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		DLog.v("Calling onPrepared():  : "+mp.hashCode()+" : "+(System.currentTimeMillis() - start)+" : " + Thread.currentThread());
		prepared = true;
		canSeek = true;
		videoPrepared = true;
		
		postHideSpinner();

		if(player != null)
		{
			// videoPrepared was just set, so this waits only on the video size; if the size has
			// not yet arrived, onVideoSizeChanged starts playback instead.
			if(videoPrepared && videoSizeKnown)
			{
				if (mediaController != null)
				{
					mediaController.setMediaPlayer(this);
					mediaController.setAnchorView(videoView);
				}

				start();
				if(mediaController != null)
				{
					this.runOnUiThread(new Runnable()
					{
						public void run()
						{
							mediaController.setEnabled(true);
							mediaController.show();
						}
					});
				}
			}

			// Playback was just started, so this pause sets player_paused and onResume later
			// resumes it through seekTo and start.
			if(activity_paused)
			{
				DLog.v("Detected a pause and pausing player");
				pause();
			}
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		DLog.v("onVideoSizeChanged called");
		// A 0 width or height means no usable video size yet, so it is logged and ignored.
		if (width != 0 && height != 0)
		{
			videoSizeKnown = true;
			DLog.v("video width(" + width+") and height(" + height+")");
			videoWidth = width;
			videoHeight = height;
			// videoSizeKnown was just set, so this waits only on preparation. For example, if
			// onPrepared ran first and 640 by 360 then arrives, playback starts here; each later
			// non-zero size change calls start() again.
			if (videoPrepared && videoSizeKnown)
			{
				if (mediaController != null)
				{
					mediaController.setMediaPlayer(this);
					mediaController.setAnchorView(videoView);
				}
	
				start();
				if(mediaController != null)
				{
					this.runOnUiThread(new Runnable()
					{
						public void run()
						{
							mediaController.setEnabled(true);
							mediaController.show();
						}
					});
				}
			}
		}
		else
		{
			DLog.v("Invalid video width(" + width+") or height(" + height+")");
		}
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		DLog.v("OnBufferingUpdate(): "+mp.hashCode()+" : "+(System.currentTimeMillis() - start)+" : "+percent+" : " + Thread.currentThread());

		// The first buffering update swaps the spinner for the buffering bar.
		if(!buffer_started)
		{
			DLog.v("Starting buffering");
			buffer_started = true;
			postHideSpinner();
			postShowProgress();
		}
		progressBar.setProgress(percent);
		// The bar is hidden after 300 ms once buffering reaches 100 or the percent drops, for
		// example 80 followed by 40.
		if(percent == 100 || percent < buffer_percent)
		{
			postHideProgress(300);
		}
		buffer_percent = percent;

	}

	/**
	 * Callback for the completion of the video.  Shows the play again button unless playback ended with an error
	 */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// The flag from onError is consumed here, so only a normal ending shows the play-again
		// image.
		if(error)
			error = false;
		else
		{
			runOnUiThread(new Runnable() 
			{

				@Override
				public void run() 
				{
					videoView.setVisibility(View.INVISIBLE);
					playAgainFrame.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		postHideSpinner();
		error = true;
		DLog.v("Error playing video: what: "+what+" : extra: "+extra);
		Popup.popup(this, "Error Loading Video", "There was a problem loading this video.  Please check your connection and try again.");
		// Returning false makes MediaPlayer go on to call onCompletion, which sees the error flag.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		DLog.v("surfaceChanged called");
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		DLog.v("surfaceDestroyed called");
	}
	

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		DLog.v("surfaceCreated called");
		// When the surface is recreated around a prepared player, the player is only attached to
		// the new surface; in any other case a new player is built.
		if (player != null && prepared)
			player.setDisplay(surfaceHolder);
		else
			initPlayer();
	}
		
	/*
	 * Media Controller Functions.
	 */
	@Override
	public void start() 
	{
		// player_paused tracks calls made by the controller as well as by the lifecycle methods.
		player_paused = false;
		player.start();
	}

	@Override
	public void pause() 
	{
		player_paused = true;
		player.pause();
	}

	@Override
	public int getDuration() 
	{
		return player.getDuration();
	}

	@Override
	public int getCurrentPosition() 
	{
		return player.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) 
	{
		player.seekTo(pos);
	}

	@Override
	public boolean isPlaying() 
	{
		return player.isPlaying();
	}

	@Override
	public int getBufferPercentage() 
	{
		// Reports the cached percent from onBufferingUpdate rather than asking the player.
		return buffer_percent;
	}

	@Override
	public boolean canPause() 
	{
		return true;
	}

	@Override
	public boolean canSeekBackward()
	{
		return true;
	}

	@Override
	public boolean canSeekForward()
	{
		return true;
	}

	@Override
	public int getAudioSessionId()
	{
		return player.getAudioSessionId();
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

	/**
	 * Show the buffering progress bar
	 */
	protected void showProgress() 
	{
		if (progressBar != null && progressFrame != null)
		{
			progressFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hide the buffering progress bar.
	 */
	protected void hideProgress() 
	{
		if (progressBar != null && progressFrame != null) 
		{
			progressFrame.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Post to the main UI thread to show the buffering progress bar
	 */
	protected void postShowProgress() 
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				showProgress();
			}
		});
	}

	/**
	 * Post to the main UI thread to hide the play again button
	 */
	protected void postHidePlayAgain()
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				hidePlayAgain();			
			}
		});
	}

	/**
	 * Hide the play again button.
	 */
	protected void hidePlayAgain() 
	{
		if (playAgainFrame != null) 
		{
			playAgainFrame.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Post to the main UI thread to hide the buffering progress bar
	 */
	protected void postHideProgress()
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				hideProgress();			
			}
		});
	}

	/**
	 * Post to the main handler to hide the buffering progress bar after a delay
	 */
	protected void postHideProgress(long timeout)
	{
		// Unlike the other post methods this goes through mainHandler and runs after the given
		// delay in milliseconds; onBufferingUpdate passes 300.
		mainHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				hideProgress();
			}
		}, timeout);
	}

	/**
	 * Post to the main UI thread to set the progress of the progress bar.
	 */
	protected void postSetProgress(final int percent)
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				if(progressBar != null)
					progressBar.setProgress(percent);
			}
		});
	}

	@Override
	protected String getAnalyticsMajorString()
	{
		// Comes from the launching intent's extras and is null if that extra was not supplied.
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return analyticsMinorRes;
	}
}
