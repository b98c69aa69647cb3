/*
 * Shows one player's statistics screen on top of ListLoadingActivity, which loads data for the
 * player id taken from the intent. loadWithNode turns either the loaded node or a bundled
 * per-player raw resource into PlayerData. populate flattens that data into PlayerRow items for
 * the list and fills the notes fields. The shared data field must be set before populate, the
 * photo button or any share action runs. Taps drive the rest: header cells cycle stat columns,
 * game rows open a box score, the titlebar toggles Stats and Notes when BIO_ENABLED, and the share
 * popup hands off to Twitter, Facebook, email or SMS, all built from data.social.
 */
package com.belravel.nfl.mobile.statistics.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.statistics.player.data.PlayerData;
import com.belravel.nfl.mobile.statistics.player.data.PlayerRecentGameStats;
import com.belravel.nfl.mobile.statistics.player.data.PlayerSeasonStats;
import com.belravel.nfl.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.nfl.mobile.statistics.player.data.RecentGameStats;
import com.belravel.nfl.mobile.statistics.player.list.PlayerAdapter;
import com.belravel.nfl.mobile.statistics.player.list.PlayerRow;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity to render a player.
 * <br><br>
 * <b>Extras:</b><br>
 * For all extras passed into this Activity, the key of the putExtra(key, val)
 * MUST be present as a constant in this class.
 *
 */
public class PlayerActivity extends ListLoadingActivity<PlayerRow> implements StatGroupHeaderCell.StatsGroupHeaderCellListener, View.OnClickListener,
ImageCache.ImageCacheListener, PlayerRow.PlayerButtonListener, Shareable {
	/**
	 * Which of the two panes the segmented titlebar shows; only read by setSegmentedState.
	 */
	private enum State {
		Stats,
		Notes
	}
	/**
	 * The intent extra key under which callers pass the player id as a String.
	 */
	public final static String EXTRA_ID = "Player activity extra player id";
	/**
	 * Static toggles shared by every instance: BIO_ENABLED swaps the plain title for the
	 * Stats/Notes segmented control, and CANNED_PLAYERS, together with Config.CANNED, makes
	 * loadWithNode read bundled per-player resources.
	 */
	public static boolean BIO_ENABLED = false;
	public static boolean CANNED_PLAYERS = true;

	private State state; //Current state of this activity eg. Stats, Notes
	private String playerId; //Current player ID being shown
	private PlayerData data; //Current player data
	
	private View buttonNotes, buttonStats;
	private View statsView, notesView;
	
	private View shareButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// playerId and state are set before super.onCreate so getLoadingId and
		// getAnalyticsMinorString already return the id if the base class calls them during its
		// own creation.
		playerId = getIntent().getStringExtra(EXTRA_ID);
		state = State.Stats;
		
		super.onCreate(savedInstanceState);
	}
		
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_PLAYER;
	}

	@Override
	protected String getLoadingId() {
		return playerId;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.player;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		// In canned mode the node passed in is ignored and replaced by the resource for this
		// specific player.
		if (Config.CANNED && CANNED_PLAYERS) {
			data = new PlayerData(loadRawResourceFromId(playerId));
		}
		else {
			data = new PlayerData(node);
		}
	}
	
	private Node loadRawResourceFromId(String id) {
		// Fixed 10000-byte buffer; the resource is addressed as raw/player_ plus the lowercased
		// id, so id "AB12" maps to player_ab12.
		byte[] b = new byte[10000];
		
	    InputStream stream = null;
	    
		try {
			String url = "android.resource://com.belravel.nfl.jets/raw/player_"+id.toLowerCase();
			DLog.v("Atttempted Url for player id: "+url);
			stream =  getContentResolver().openInputStream(Uri.parse(url));
			// Keeps only the bytes this single read call returned, e.g. a 3000-byte read leaves a
			// 3000-byte array for NodeFactory to parse.
			b = Arrays.copyOf(b, stream.read(b));
		} catch (IOException e) {
			return new Node(); //not worried about a crash, will just return a node with no census entries --> empty player
		}
		
		return NodeFactory.nodeFromBytes(b);
	}
	
	@Override
	protected void populateTitlebar() {
		// The segmented path needs statsView and notesView, which populateViews assigns, because
		// setSegmentedState shows and hides them.
		if (BIO_ENABLED) {
			View v = inflate.inflate(R.layout.player_activity_titlebar_segmented, null);
			titlebar.setCenterView(v);
			buttonNotes = v.findViewById(R.id.player_activity_titlebar_segmented_notes);
			buttonNotes.setOnClickListener(this);
			buttonStats = v.findViewById(R.id.player_activity_titlebar_segmented_stats);
			buttonStats.setOnClickListener(this);
			
			setSegmentedState();
		}
		else {
			// The null check lets the titlebar be built while data is still unset; the title then
			// stays empty.
			if (data != null) {
				titlebar.setCenterTitle(data.player_card.shortName);
			}
		}
		
		// The share button is added in both modes, but onClick only opens the share popup once
		// data exists.
		shareButton = titlebar.setLeftImageButton(R.drawable.titlebar_icon_share2, this);
	}
	
	@Override
	protected void populateViews() {
		super.populateViews();
		// The stats pane is the list itself, so choosing Notes hides every stat row at once.
		statsView = list;
		notesView = findViewById(R.id.player_notes);
	}
	
	@Override
	protected void populate() {
		populateTitlebar();
		
		// Row order is the player card, then a recent-games header with one row per game, then
		// each stat section header with one row per season; two recent games plus one section with
		// three seasons gives 1+1+2+1+3 = 8 rows.
		ArrayList<PlayerRow> rows = new ArrayList<PlayerRow>();
		
		rows.add(new PlayerRow(data.player_card, data.has_photos, this));
		
		// The recent-games header is skipped when there are no games, while stat sections are
		// added however many there are.
		if (data.recent_game_stats.size() > 0) {
			rows.add(new PlayerRow(data.recent_game_stats));
			
			for (PlayerRecentGameStats game : data.recent_game_stats.games) {
				rows.add(new PlayerRow(game));
			}
		}
		
		for (PlayerStatSection section : data.stat_sections) {
			rows.add(new PlayerRow(section));
			
			for (PlayerSeasonStats season : section.seasons) {
				rows.add(new PlayerRow(season));
			}
		}
		
		listAdapter.setItems(rows);
		list.invalidateViews();
		
		//Notes stuff
		format.formatTextView(this, R.id.player_detail_acquired, data.player_card.acquired);
		format.formatTextView(this, R.id.player_detail_bio, data.player_card.bio);
		format.formatTextView(this, R.id.player_detail_name, data.player_card.name);
		format.formatTextView(this, R.id.player_detail_number, data.player_card.number);
		format.formatTextView(this, R.id.player_detail_position, data.player_card.position);
		// The image arrives asynchronously through onImageRetreived on mainHandler; no tag is
		// needed since only one image is requested.
		ImageCache.retreiveImage(this.mainHandler, data.player_card.image_url, this, null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.player_activity;
	}

	@Override
	protected ArrayListAdapter<PlayerRow> getAdapter() {
		// Tells the adapter that game rows respond to taps and season rows do not, matching
		// onItemClick, which acts only on GAME rows.
		return new PlayerAdapter(this, this, gameRowsAreClickable(), seasonRowsAreClickable());
	}
	
	
	private boolean gameRowsAreClickable() {
		return true;
	}
	
	private boolean seasonRowsAreClickable() {
		return false;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayerRow row = listAdapter.itemAtIndex(position);
		
		switch (row.type) {
		case GAME:
			Intent intent = new Intent(this, BoxScoreActivity.class);
			// The game id travels under a literal key string rather than a constant.
			intent.putExtra("Gametracker activity extra game id", row.game.game_id);
			super.startActivity(intent);
			break;
		default:
			//don't throw error, just don't do anything.
			break;
		}
	}
	
	/**
	 * Exactly one pane is visible and its button selected; any state other than Notes falls back
	 * to stats. Both buttons are only assigned on the BIO_ENABLED path.
	 */
	private void setSegmentedState() {
		if (state == State.Notes) {
			buttonNotes.setSelected(true);
			notesView.setVisibility(View.VISIBLE);
			
			buttonStats.setSelected(false);
			statsView.setVisibility(View.GONE);
		}
		else {
			buttonNotes.setSelected(false);
			notesView.setVisibility(View.GONE);
			
			buttonStats.setSelected(true);
			statsView.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		// When BIO_ENABLED is off both buttons stay null, so these comparisons fail and only the
		// share check can match.
		if (v.equals(buttonNotes)) {
			state = State.Notes;
			setSegmentedState();
		}
		else if (v.equals(buttonStats)) {
			state = State.Stats;
			setSegmentedState();
		}
		else if (v.equals(shareButton) && data != null) {
			Popup.sharePopup(this, this);
		}

		// Always forwarded so the base class can handle its own titlebar buttons too.
		super.onClick(v);
	}

	public void onImageRetreived(String url, Bitmap image, Object tag) {
		// The card row reads its bitmap from player_card, so the list is redrawn to show it.
		data.player_card.image = image;
		list.invalidateViews();
	}

	public void onPlayerPhotosButtonClicked() {
		Intent intent = new Intent(this, PhotoThumbsActivity.class);
		intent.putExtra("Photo thumbs activity extra player id", playerId);
		// The photo screen receives both the id and the short name for display.
		intent.putExtra("Photo thumbs activity extra name", data.player_card.shortName);
		startActivity(intent);
	}

	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item) {
		//Calls incrementColumn on the item and on each of its children,
		//then invalidates the list
		
		if (item instanceof PlayerStatSection) {
			PlayerStatSection section = (PlayerStatSection)item;
			// Header and children advance together so the header labels and every row stay on the
			// same column; items of any other type only trigger the redraw.
			section.incrementColumn();
			
			for (PlayerSeasonStats player : section.seasons) {
				player.incrementColumn();
			}
		}
		else if (item instanceof RecentGameStats) {
			RecentGameStats section = (RecentGameStats)item;
			section.incrementColumn();
			
			for (PlayerRecentGameStats game : section.games) {
				game.incrementColumn();
			}
		}
		
		
		list.invalidateViews();
	}
	
	
	//SHARING
	
	public void shareOnTwitter() {
		Intent intent = new Intent(this, TwitterPostActivity.class);
		// Unlike the other share methods, no analytics event is registered here; the analytics
		// strings are forwarded as extras and the hashtag is turned off.
		intent.putExtra("Twitter post activity prefix", data.social.twitter);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		
		super.startActivity(intent);
	}

	public void shareOnFacebook() {
		// Nothing happens without Facebook authorization; in canned mode a confirmation popup
		// stands in for the real post.
		if (FacebookManager.checkAuthorization(this)) {
			if (Config.CANNED) {
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			} else {
				
				// Analytics
				String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
				
				String msg = data.social.facebook; 
				String image = data.player_card.image_url;
				
				// A null or empty player image URL falls back to the default image string
				// resource.
				if (image == null || image.length() == 0) {
					image = getResources().getString(R.string.facebook_url_default_image);
				}
				    
				Bundle parameters = new Bundle();
				parameters.putString("description", msg);
				parameters.putString("picture", image);
				parameters.putString("link", data.social.url);
				parameters.putString("name", data.player_card.name);
				// Opens the feed dialog with the description, picture, link and name gathered
				// above.
				FacebookManager.getFacebook().dialog(this, "feed", parameters, new FacebookManager.DefaultDialogListener());
			}
		}
	}

	public void shareInEmail() {
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		// Registers the analytics event first, then offers any app that handles the send intent
		// through a chooser with the player's share text.
		Intent intent = new Intent(Intent.ACTION_SEND); 
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.player_email_share_subject)); 
		intent.putExtra(Intent.EXTRA_TEXT, data.social.text);
		startActivity(Intent.createChooser(intent, "Send email via")); 
	}

	public void shareInTextMessage() {
		String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		// An empty address leaves recipient choice to the messaging app; the body is the same
		// share text used for email.
		Intent intent = new Intent(Intent.ACTION_VIEW);		
		intent.putExtra("address", "");
		intent.putExtra("sms_body", data.social.text);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return  R.string.analytics_res_major_player;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		// The player id doubles as the analytics minor string, so share events and Twitter extras
		// identify the player.
		return playerId;
	}
}
