/*
 * Abstract base for the three game-stats screens (box score, drives, players), where getType tells
 * which one is showing. onCreate reads the game id and any cached stats objects from the intent,
 * and it keeps only the objects whose gameId matches. loadRequired then skips loading when the
 * current screen's data is already held. The titlebar holds a three-button segmented control.
 * Tapping a different segment packs every cached object and the game id into an intent through
 * writeState and replaces the top activity, so the data travels with the user between tabs.
 */
package com.belravel.nfl.mobile.gamestats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nfl.mobile.gamestats.drive.DriveActivity;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerData;

import java.util.ArrayList;
import java.util.Map;

public abstract class GameStatsActivity extends LoadingActivity {

	/** The extra drive data tag. */
	private static final String EXTRA_DATA_DRIVE = "Gametracker activity extra drive data";

	/** The extra id tag. */
	public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";

	/** The extra player data tag. */
	private static final String EXTRA_DATA_PLAYER = "Gametracker activity extra player data";

	/** The extra box score data tag. */
	private static final String EXTRA_DATA_BOXSCORE = "Gametracker activity extra box score data";

	/** The id of the loading cache. */
	protected String gameId;

	/** The box score. */
	protected BoxScoreData dataBoxScore;

	/** The drive stats. */
	protected DriveStatsData dataDrive;

	/** The player stats. */
	protected GamePlayerData dataPlayer;

	/** The titlebar button for the box score activity. */
	private Button titlebarButtonBox;

	/** The titlebar button for the drive stats activity. */
	private Button titlebarButtonDrive;

	/** The titlebar button for the player stats activity. */
	private Button titlebarButtonPlayer;

	public static final int INDEX_BOX = 0;
	public static final int INDEX_DRIVE = 1;
	public static final int INDEX_PLAYERS = 2;

	public static Map<String, ArrayList<Integer>> canned_resources;

	@Override
	protected void onCreate(Bundle state) {
		Intent intent = this.getIntent();
		if (intent.hasExtra(EXTRA_GAME_ID)) {
			this.gameId = intent.getStringExtra(EXTRA_GAME_ID);
		} else {
			// When no id is given it falls back to the empty string, so the gameId checks below
			// and getLoadingId both work with "" instead of null.
			this.gameId = "";
		}
		if (intent.hasExtra(EXTRA_DATA_PLAYER)) {
			GamePlayerData data = (GamePlayerData) intent.getSerializableExtra(EXTRA_DATA_PLAYER);
			// Data from another game is dropped. For example, cached player stats for game "12"
			// opened under game "34" leave dataPlayer null, so loadRequired returns true for
			// PLAYER.
			if (data.gameId.equals(this.gameId)) {
				this.dataPlayer = data;
			}
		}
		if (intent.hasExtra(EXTRA_DATA_BOXSCORE)) {
			BoxScoreData data = (BoxScoreData) intent.getSerializableExtra(EXTRA_DATA_BOXSCORE);
			if (data.gameId.equals(this.gameId)) {
				this.dataBoxScore = data;
			}
		}
		if (intent.hasExtra(EXTRA_DATA_DRIVE)) {
			DriveStatsData data = (DriveStatsData) intent.getSerializableExtra(EXTRA_DATA_DRIVE);
			if (data.gameId.equals(this.gameId)) {
				this.dataDrive = data;
			}
		}
		super.onCreate(state);
	}

	/**
	 * Only non-null stats are saved, and they go under the same keys used for intent extras.
	 */
	protected void onSaveInstanceState(Bundle state) {
		if (this.dataPlayer != null) {
			state.putSerializable(EXTRA_DATA_PLAYER, this.dataPlayer);
		}
		if (this.dataBoxScore != null) {
			state.putSerializable(EXTRA_DATA_BOXSCORE, this.dataBoxScore);
		}
		if (this.dataDrive != null) {
			state.putSerializable(EXTRA_DATA_DRIVE, this.dataDrive);
		}
		super.onSaveInstanceState(state);
	}

	@Override
	protected String getLoadingId() {
		return this.gameId;
	}

	@Override
	protected boolean loadRequired() {
		// Only the data for this screen's own type counts. A drive screen that holds dataBoxScore
		// but not dataDrive still needs to load.
		boolean required = true;
		switch (getType()) {
		case BOX:
			if (this.dataBoxScore != null)
				required = false;
			break;
		case DRIVE:
			if (this.dataDrive != null)
				required = false;
			break;
		case PLAYER:
			if (this.dataPlayer != null)
				required = false;
			break;
		}
		return required;
	}

	@Override
	protected void loadWithNode(Node node) {
	}

	@Override
	protected void populateTitlebar() {
		// Inflated with no parent and then installed as the titlebar's center view.
		View segmented = this.inflate.inflate(R.layout.gamestats_activity_titlebar_segmented, null);
		this.titlebar.setCenterView(segmented);

		this.titlebarButtonBox = (Button) segmented.findViewById(R.id.gamestats_activity_titlebar_segmented_box);
		this.titlebarButtonBox.setText(this.getResources().getString(R.string.box_button_left));
		this.titlebarButtonBox.setOnClickListener(this);

		this.titlebarButtonDrive = (Button) segmented.findViewById(R.id.gamestats_activity_titlebar_segmented_drive);
		this.titlebarButtonDrive.setText(this.getResources().getString(R.string.box_button_center));
		this.titlebarButtonDrive.setOnClickListener(this);

		this.titlebarButtonPlayer = (Button) segmented.findViewById(R.id.gamestats_activity_titlebar_segmented_player);
		this.titlebarButtonPlayer.setText(this.getResources().getString(R.string.box_button_right));
		this.titlebarButtonPlayer.setOnClickListener(this);

		// Highlights the segment for this screen before the base titlebar setup runs.
		this.setSegButtons(getType());

		super.populateTitlebar();
	}

	/**
	 * Sets the titlebar segmented button states to match the current activity.
	 */
	private void setSegButtons(GameStatsActivityType t) {
		// Each case selects exactly one of the three buttons and clears the other two.
		switch (t) {
		case BOX:
			titlebarButtonBox.setSelected(true);
			titlebarButtonDrive.setSelected(false);
			titlebarButtonPlayer.setSelected(false);
			break;
		case DRIVE:
			titlebarButtonBox.setSelected(false);
			titlebarButtonDrive.setSelected(true);
			titlebarButtonPlayer.setSelected(false);
			break;
		case PLAYER:
			titlebarButtonBox.setSelected(false);
			titlebarButtonDrive.setSelected(false);
			titlebarButtonPlayer.setSelected(true);
			break;
		}
	}

	public void setNoContentView() {
		this.setContentView(R.layout.no_content_plain);
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	public boolean shouldAutoupdate() {
		return true;
	}

	public void onClick(View v) {
		GameStatsActivityType t = this.getType();
		// The type check makes a tap on the segment already showing do nothing here, apart from
		// passing to super.onClick.
		if (v.equals(titlebarButtonBox) && t != GameStatsActivityType.BOX) {
			// The highlight is moved at once, before the replacement activity starts.
			setSegButtons(GameStatsActivityType.BOX);
			Intent i = new Intent(this, BoxScoreActivity.class);
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		} else if (v.equals(titlebarButtonDrive) && t != GameStatsActivityType.DRIVE) {
			setSegButtons(GameStatsActivityType.DRIVE);
			Intent i = new Intent(this, DriveActivity.class);
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		} else if (v.equals(titlebarButtonPlayer) && t != GameStatsActivityType.PLAYER) {
			setSegButtons(GameStatsActivityType.PLAYER);
			Intent i = new Intent(this, GamePlayerActivity.class);
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
		// Every click reaches the base class, whether or not a segment switch happened.
		super.onClick(v);
	}

	/**
	 * Copies each non-null cached stats object into the intent, so the receiving screen's onCreate
	 * can reuse the data instead of loading it again.
	 */
	protected void writeState(Intent intent) {
		if (this.dataBoxScore != null) {
			intent.putExtra(EXTRA_DATA_BOXSCORE, this.dataBoxScore);
		}
		if (this.dataPlayer != null) {
			intent.putExtra(EXTRA_DATA_PLAYER, this.dataPlayer);
		}
		if (this.dataDrive != null) {
			intent.putExtra(EXTRA_DATA_DRIVE, this.dataDrive);
		}
		// The game id is always written, even when it is "". The receiving onCreate then compares
		// each object's gameId against this same id and keeps the matching ones.
		intent.putExtra(EXTRA_GAME_ID, this.gameId);
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	abstract protected GameStatsActivityType getType();

	protected enum GameStatsActivityType {
		DRIVE, PLAYER, BOX
	}

}
