/*
 * Service that plays one stream at a time. A start command builds a MediaPlayer and prepares it
 * asynchronously, and onPrepared starts playback. An error, the end of the stream or a stop from
 * outside leads to onDestroy, which releases the player, resets the static flags and tells the
 * listener why. Because onBind returns null, the UI reads the state through the static flags and
 * listener.
 */
package com.belravel.common.android.radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

/**
 * Plays the radio stream at url with a MediaPlayer and tells the listener how it goes
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
	public enum RadioStoppageReason
	{
		USER, ERROR, FINISHED
	}

	public static int RESOURCE_ID_URL = 0;

	public static boolean BUFFERING = false;
	public static boolean PLAYING = false;
	public static boolean RUNNING = false;

	public static RadioButtonListener listener;
	public static String url;

	private MediaPlayer player;
	private RadioStoppageReason reason;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A second start while a stream is up is ignored; START_NOT_STICKY means the system does
		// not restart the service after killing it.
		if (RUNNING)
			return START_NOT_STICKY;

		RUNNING = true;
		BUFFERING = true;
		PLAYING = false;
		// USER stays the reason unless an error or completion replaces it, so a stop from outside
		// reports USER.
		reason = RadioStoppageReason.USER;
		if (listener != null)
			listener.onBufferingStarted();

		// A set url takes priority over the resource url.
		String stream_url = url != null ? url : getResources().getString(RESOURCE_ID_URL);
		DLog.v("Radio service buffering (" + stream_url + ")");
		try
		{
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnErrorListener(this);
			player.setOnCompletionListener(this);
			player.setDataSource(stream_url);
			player.prepareAsync();
		}
		catch (Exception e)
		{
			DLog.e("Radio stream could not be opened", e);
			stop(RadioStoppageReason.ERROR);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.start();
		BUFFERING = false;
		PLAYING = true;
		if (listener != null)
			listener.onStarted();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		DLog.v("Radio stream error (" + what + ", " + extra + ")");
		stop(RadioStoppageReason.ERROR);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		stop(RadioStoppageReason.FINISHED);
	}

	private void stop(RadioStoppageReason r)
	{
		reason = r;
		stopSelf();
	}

	@Override
	public void onDestroy()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
		// The listener hears onStopped only for a run that onStartCommand actually began.
		boolean was_running = RUNNING;
		RUNNING = false;
		BUFFERING = false;
		PLAYING = false;
		if (was_running && listener != null)
			listener.onStopped(reason);
		super.onDestroy();
	}
}
