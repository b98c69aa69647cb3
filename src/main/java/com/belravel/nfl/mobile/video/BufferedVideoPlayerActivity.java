/*
 * Plays a remote video by downloading it over HTTP into a temporary file on a background thread
 * and pointing a VideoView at that file as soon as the copy begins. onCreate reads the intent
 * extras and creates one Timer. Each onResume inflates the layout, wires the player listeners and
 * starts a fresh download, which posts beginLoading to the UI thread. A repeating timer task fakes
 * buffering progress until onPrepared stops it, or until the 60-second limit raises an error. A
 * State value drives setState, which switches which of the video, progress frame and play-again
 * frame are visible.
 */
package com.belravel.nfl.mobile.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class BufferedVideoPlayerActivity extends YinzActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

	public static final int LOADING_TIMEOUT = 60000;
	/**
	 * The bar's maximum equals the timeout, so each 1000 ms tick and each 1500-unit step are
	 * measured on the same 0–60000 scale.
	 */
	public static final int PROGRESS_MAX = LOADING_TIMEOUT;
	public static final int PROGRESS_UPDATE_PERIOD = 1000;
	public static final int BAR_INCREMENT = 1500;
	
	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
	
	private String url;
	private boolean isVodReferrer;
	private VideoView videoView;
	
	private DownloadThread downloadThread;
	private File tempFile;
	
	private ProgressTimerTask timerTask;
	private Timer timer;
	private View playAgainFrame;
	private View progressFrame;
	private ProgressBar progressBar;
	private TextView progressLabel;
	private ImageView playAgain;
	private State state;
	private int iterations;
	
	private Activity activity; // For popup
	private String analyticsMajorRes; // Analytics string
	private String analyticsMinorRes; // "
	
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent i = getIntent();
		url = i.getStringExtra(EXTRA_URL);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		timer = new Timer();
		super.onCreate(savedInstanceState);
		state = State.INIT;
		activity = this;
	}
	
	/**
	 * Copies the response body into tempFile, and starts playback before the copy finishes, so the
	 * player reads a file that is still growing.
	 */
	private class DownloadThread extends Thread
	{
		final static long updatePeriodMillis = 500;
		private Connection connection;
		private OutputStream outputStream;
					
		public void run()
		{
			connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, 30 * 1000, 30 * 1000);
			
			//request failed
			if (connection.code != 200)
			{
				DLog.v("Error connecting to (" + url + ") [" + connection.code + "]");
				Popup.popup(activity, Connection.errorPopupTitle(connection.code), Connection.errorPopupMessage(connection.code));				
			}
			else
			{
				try{
					// Created in the platform's default temp directory. The path is kept in the
					// outer field so that stopDownloadThread can delete it.
					tempFile = File.createTempFile("buffered video temp file", ".dat");
					outputStream = new FileOutputStream(tempFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// Start playing once we have begun downloading
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						beginLoading();
						
					}
				});
		        // Copy the response stream into the temp file
				int n = 0;
		        // Reads 2048-byte chunks until read returns -1 at end of stream, a read fails, or
		        // stopDownloadThread interrupts the thread. The interrupt is only seen between
		        // reads, so a blocked read finishes first.
		        do {
		            try {
		            	byte[] buffer = new byte[2048];
		            	n = connection.stream.read(buffer);
		            	if (n >=0)
		            		outputStream.write(buffer, 0, n);
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}

		        } while (n >=0 && !isInterrupted());
		        try {
		        	outputStream.close();
		        	connection.stream.close();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
			}
		}
	}
	
	
	private void startDownloadThread() {
		// Stops any earlier download first, which also deletes its temp file, so only one thread
		// writes at a time.
		if (downloadThread != null)
			stopDownloadThread();
		
		downloadThread = new DownloadThread();		
		downloadThread.start();		
		
	}
	
	private void stopDownloadThread() {
		if (downloadThread != null)
		{
			// Interrupting only sets a flag that the copy loop checks. The thread may still be
			// closing its streams after the reference is dropped.
			downloadThread.interrupt();
			downloadThread=null;
			if (tempFile != null)
				tempFile.delete();
		}
	}
	
	protected void onStop () {
		// Stopping here and deleting the file means every onResume starts a new download from
		// scratch.
		videoView.stopPlayback();
		stopDownloadThread();
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		// A cancelled Timer cannot schedule again, so this is the last use of the one created in
		// onCreate.
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	
		// Views are looked up again on every resume because the layout is re-inflated. The show
		// and hide helpers null-check these views since they exist only after this point.
		setContentView(R.layout.video_player_activity_test);
		state = State.INIT;
		progressBar = (ProgressBar) super.findViewById(R.id.video_media_player_activity_test_buffer_progress);
		progressFrame = super.findViewById(R.id.video_media_player_activity_test_frame_progress);
		progressBar.setMax(PROGRESS_MAX);
		progressLabel = (TextView) super.findViewById(R.id.video_media_player_activity_test_progress_label);
		playAgainFrame = super.findViewById(R.id.video_media_player_activity_test_frame_image);
		playAgain = (ImageView) super.findViewById(R.id.video_media_player_activity_test_image);
		playAgain.setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.video_player_test_video);
		videoView.setMediaController(new MediaController(this));		
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);

		
		startDownloadThread();
				
		super.onResume();		
	}
	
	private void beginLoading() {
		state = State.LOADING;
		// setState for LOADING also resets the bar to 0. This matters when the play-again button
		// replays the file.
		setState();
		
		videoView.setVideoURI(Uri.parse(tempFile.getAbsolutePath()));
		videoView.start();	
		beginProgress();
	}
	
	@Override
	protected void onPause() {
		// Sets PAUSED, which hides the progress frame, and stops the timer so the timeout does not
		// run while the screen is away.
		videoView.pause();
		state = State.PAUSED;
		setState();
		endProgress();
		super.onPause();
	}

	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {			
		state = State.ERROR;
		setState();
		endProgress();
		Activity activity = this;
		Popup.actionPopup(this,"Error Loading Video","There was a problem loading this video file.  Please check your network connection and try again.",
				new Runnable() {
				        public void run() {
				             NavigationManager.removeActivity(activity);
				             finish();
				        }
				},"OK");
		// With VideoView, returning false also causes the completion listener to fire.
		// onCompletion ignores it because state is already ERROR, so play-again stays hidden.
		return false;
	}



	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback is ready, so fill the bar and stop the loading timer
		postSetProgress(PROGRESS_MAX);
		// The bar is filled first, and the layout switch to PLAYING is posted 300 ms later, so the
		// full bar shows briefly before the progress frame is hidden.
		endProgress();
		state = State.PLAYING;
		mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				state = State.PLAYING;
				setState();
				
			}
		}, 300);
		
	}

	/**
	 * This listener is called any time the video is finished playing.  This also should get called on error
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (state != State.ERROR) {
			state=  State.COMPLETED;
			setState();
		}
		
	}



	@Override
	public void onClick(View v) {
		// Replays the already downloaded temp file from the start, without starting another
		// download.
		if (v.equals(playAgain)) {
			DLog.v("Calling play again");
			postSetProgressLabel();
			beginLoading();
		}
	}
	
	/**
	 * Called to rejigger the layout depending on the current state
	 */
	private void setState() {
		DLog.v("Setting current state: " + state);
		switch (state) {
			case INIT:
			case LOADING:
				// Every branch posts its view changes to the UI thread, so setState can be called
				// from the download or timer threads. Only INIT and LOADING reset the bar.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						videoView.setVisibility(View.VISIBLE);
						playAgainFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
					}
				});
				break;
			case PLAYING:
			case PAUSED:
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						videoView.setVisibility(View.VISIBLE);
						playAgainFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.GONE);
					}
				});
				break;
			case COMPLETED:
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						videoView.setVisibility(View.INVISIBLE);
						playAgainFrame.setVisibility(View.VISIBLE);
						progressFrame.setVisibility(View.GONE);
					}
				});
				
				break;
			case ERROR:
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						videoView.setVisibility(View.INVISIBLE);
						playAgainFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.GONE);
					}
				});
				break;
		}
	}
	
	/**
	 * Timer for progress updating
	 */
	class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			//post on UI thread
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					DLog.v("...Calling Timer Task");
					//increase the progress bar at each step until the loading timeout
					if ((iterations + 1) * PROGRESS_UPDATE_PERIOD < LOADING_TIMEOUT) {
						if (progressBar.getProgress() + BAR_INCREMENT < PROGRESS_MAX * .9) {
							progressBar.incrementProgressBy(BAR_INCREMENT);
						}						
						iterations++;
					}
					else {
						videoView.stopPlayback();
						// This is called directly rather than by the player, so no completion
						// callback follows it.
						onError(null, 0, 0);
					}
				}
			});
		}
	};
	
	//////////Progress Bar Handling////////
	/**
	 * Starts the repeating timer that advances the progress bar
	 */
	private void beginProgress() {
		// Cancels any earlier task so that only one task advances the bar. purge drops cancelled
		// tasks from the timer queue, and iterations restarts the 60-second count.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer.purge();
		//start timer
		timerTask = new ProgressTimerTask();
		iterations = 0;
		timer.schedule(timerTask, 0, PROGRESS_UPDATE_PERIOD);
	}
	
	private void endProgress() {
		// Does nothing beyond purging when no task is active. It is called from onPause, onError
		// and onPrepared, which can overlap.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer.purge();
	}	
	
	
	//allow changing of layout
	protected void showProgress()
	{
		if (progressBar != null && progressFrame != null)
		{
			progressFrame.setVisibility(View.VISIBLE);
		}
	}
	protected void hideProgress()
	{
		if (progressBar != null && progressFrame != null)
		{
			progressFrame.setVisibility(View.GONE);
		}
	}
	protected void postShowProgress()
	{
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				showProgress();				
			}
		});
	}
	
	protected void postHidePlayAgain()
	{
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				hidePlayAgain();				
			}
		});
	}
	protected void hidePlayAgain()
	{
		if (playAgainFrame != null)
		{
			playAgainFrame.setVisibility(View.GONE);
		}
	}
	protected void postHideProgress()
	{
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				hideProgress();				
			}
		});
	}
	protected void postHideProgress(long delayMillis)
	{
		mainHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				hideProgress();
			}
		}, delayMillis);
	}
	/**
	 * The value is in bar units, not percent, because the maximum is PROGRESS_MAX. For example,
	 * 30000 shows a half-full bar.
	 */
	protected void postSetProgress(final int percent)
	{
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (progressBar != null)
				{
					progressBar.setProgress(percent);
				}
			}
		});
	}
	
	protected void postSetProgressLabel() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressLabel.setText("Please wait...");
			}
		});
	}
	
	/**
	 * Enum holding the states for this UI
	 */
	private enum State {
		INIT,
		LOADING,
		PLAYING,
		PAUSED,
		COMPLETED,
		ERROR;
	}

	@Override
	protected String getAnalyticsMajorString() {
		// Returns the intent extra read in onCreate, which is null when the caller did not supply
		// it.
		return analyticsMajorRes;
	}



	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
}
