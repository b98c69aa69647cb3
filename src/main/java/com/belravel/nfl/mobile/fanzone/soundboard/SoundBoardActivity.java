/*
 * Builds clip sections from the loaded XML node, lists each section followed by its clips, and
 * lets one clip play at a time and each clip be rated. Every play, stop, pause, repopulate,
 * completion and error goes through stopClip, which releases the player and clears the playing
 * row, so at most one MediaPlayer is live. MediaPlayer callbacks compare their player with the
 * current one, so events from a released player are ignored. Ratings are posted on a background
 * thread guarded by the sending flag, and clip ids rated successfully are kept in shared
 * preferences.
 */
package com.belravel.nfl.mobile.fanzone.soundboard;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.soundboard.data.Clip;
import com.belravel.nfl.mobile.fanzone.soundboard.data.ClipSection;
import com.belravel.nfl.mobile.fanzone.soundboard.data.SoundBoardData;
import com.belravel.nfl.mobile.fanzone.soundboard.list.ClipAdapter;
import com.belravel.nfl.mobile.fanzone.soundboard.list.ClipRow;

import java.util.ArrayList;

/**
 * Stadium sound clips by section: each plays and stops with a MediaPlayer and can be rated once
 */
public class SoundBoardActivity extends ListLoadingActivity<ClipRow> implements ClipAdapter.SoundBoardAdapterListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	/* Preference file and key names */
	public static final String PREFS_FILE_NAME = "sound board activity preferences";
	/**
	 * Holds the rated clip ids as one string, appended to by addRatedClip.
	 */
	public static final String PREF_RATED_IDS = "sound board activity preference rated clip ids";
	
	private SoundBoardData data;
	
	/**
	 * The one live player, or null; playing is the row shown as playing and is set only after
	 * prepareAsync was accepted.
	 */
	private MediaPlayer player;
	private ClipRow playing;
	
	/**
	 * True from a rating tap until its reply is handled; other rating taps are dropped meanwhile.
	 */
	private boolean sending = false;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.soundboard_activity;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_SOUNDBOARD;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.sound_board;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new SoundBoardData(node);
	}
	
	@Override
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Soundboard");
	}
	
	@Override
	protected ArrayListAdapter<ClipRow> getAdapter()
	{
		return new ClipAdapter(this, new ArrayList<ClipRow>(), this);
	}
	
	@Override
	protected void populate()
	{
		// Releases any player first, since the rows it refers to are about to be replaced.
		stopClip();
		
		// Read once per populate; a clip counts as rated when its id is among the stored ids.
		ArrayList<String> rated = loadRatedClips();
		ArrayList<ClipRow> rows = new ArrayList<ClipRow>();
		
		for(ClipSection section : data)
		{
			// A header row for the section comes before its clips.
			rows.add(new ClipRow(section));
			for(Clip clip : section)
				rows.add(new ClipRow(clip, rated.contains(clip.id)));
		}
		
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	/**
	 * Rows act through their own buttons, so item clicks do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
	
	@Override
	protected void onPause()
	{
		// Stops playback whenever the screen is paused.
		stopClip();
		super.onPause();
	}
	
	/*****************************************
	 *  Playing
	 *****************************************/
	
	@Override
	public void playButtonPressed(ClipRow row)
	{
		stopClip();
		
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try
		{
			player.setDataSource(row.clip.url);
			// Prepares without blocking; onPrepared starts playback only if this player is still
			// the current one.
			player.prepareAsync();
		}
		catch (Exception e)
		{
			// Any setup exception releases the half-made player through stopClip and leaves no row
			// marked playing.
			DLog.e("Error playing clip " + row.clip.url, e);
			stopClip();
			Popup.popup(this, "Clip unavailable", "This clip can't be played right now.  Please try again later.");
			return;
		}
		
		// The row shows as playing once preparation starts, not once sound starts.
		playing = row;
		row.is_playing = true;
		list.invalidateViews();
	}
	
	@Override
	public void stopButtonPressed(ClipRow row)
	{
		stopClip();
	}
	
	private void stopClip()
	{
		if(player != null)
		{
			// Once player is null or replaced, callbacks from this player still queued fail the mp
			// == player checks.
			player.release();
			player = null;
		}
		if(playing != null)
		{
			playing.is_playing = false;
			playing = null;
			list.invalidateViews();
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if(mp == player)
			mp.start();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if(mp == player)
			stopClip();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		DLog.v("Clip playback error: " + what + ", " + extra);
		if(mp == player)
			stopClip();
		// Returning true marks the error handled, so onCompletion is not also called for it.
		return true;
	}
	
	/*****************************************
	 *  Rating
	 *****************************************/
	
	@Override
	public void submitButtonPressed(final ClipRow row)
	{
		if(sending)
			return;
		
		sending = true;
		postShowSpinner();
		new Thread()
		{
			public void run()
			{
				sendAsync(row);
			}
		}.start();
	}
	
	private void sendAsync(final ClipRow row)
	{
		// Rate path, then the clip id, then the rating as a query parameter; e.g. clip id 7 gives
		// a URL ending in 7?rating= followed by the rating's network string.
		String url = BaseConfig.urlWithPath(data.ratePath) + row.clip.id + "?rating=" + row.userRating.toNetworkString();
		DLog.v("Sending rating to: " + url);
		
		// POST with no body, made on the background thread.
		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, null, null, null, false);
		
		final boolean success = conn.code == 200;
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				hideSpinner();
				sending = false;
				if(success)
				{
					// The id is stored and the row switched to rated only on success, so a failed
					// rating can be sent again.
					addRatedClip(row.clip.id);
					row.mode = ClipRow.RatingMode.RATED;
					list.invalidateViews();
					Popup.popup(SoundBoardActivity.this, "Rating Sent", "Thank you for rating this clip!");
				}
				else
				{
					Popup.serverError(SoundBoardActivity.this);
				}
			}
		});
	}
	
	@Override
	public void listStateChanged()
	{
		list.invalidateViews();
	}
	
	private ArrayList<String> loadRatedClips()
	{
		// Reads the ids saved by addRatedClip, with an empty string when the preference is
		// missing.
		return Tokenizer.tokenizeString(getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getString(PREF_RATED_IDS, ""));
	}
	
	private void addRatedClip(String id)
	{
		SharedPreferences pref = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		String ids = pref.getString(PREF_RATED_IDS, "");
		// Appends with a comma, or stores the id alone when none were saved; commit writes before
		// returning.
		pref.edit().putString(PREF_RATED_IDS, ids.length() > 0 ? ids + "," + id : id).commit();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_soundboard;
	}
}
