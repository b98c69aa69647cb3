/*
 * Loads the camera list for either a live game or one replay and lays the cameras out two per row.
 * The intent extras decide the mode: when a replay id is present, it takes priority over the game
 * id for the load id, the canned resource and the analytics labels. loadWithNode keeps the Camera
 * nodes. populate then builds the rows, and each button's tag holds its camera node for onClick.
 */
package com.belravel.nfl.mobile.live.cameras;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.media.MediaActivity;

import java.util.ArrayList;

/**
 * The camera angles of a live game or of one replay, two to a row; a tapped camera plays in the video player
 */
public class CameraSelectionActivity extends LoadingActivity
{
	public static final String EXTRA_GAME_ID = "Live video activity extra game id";
	public static final String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public static final String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	
	private static final String VIDEO_QUALITY = "_sd";
	private static final int[] CAMERA_ICONS = {R.drawable.video_control_icon_camera_1, R.drawable.video_control_icon_camera_2, R.drawable.video_control_icon_camera_3,
		R.drawable.video_control_icon_camera_4, R.drawable.video_control_icon_camera_5, R.drawable.video_control_icon_camera_6};
	
	private String gameId;
	private String replayId;
	private String title;
	
	private ArrayList<Node> cameras;
	private ViewGroup frame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, so any override below that the base class
		// calls during it already sees them.
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		replayId = getIntent().getStringExtra(EXTRA_REPLAY_ID);
		title = getIntent().getStringExtra(EXTRA_REPLAY_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CAMERAS;
	}
	
	@Override
	protected String getLoadingId()
	{
		// For example, replay id "7" gives "7_sd"; with no replay id, game id "g" gives "g_sd".
		return (replayId != null ? replayId : gameId) + VIDEO_QUALITY;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		int index;
		try
		{
			// Replay ids are treated as 1-based, so "3" selects entry 2 of
			// HighlightActivity.canned_resources.
			index = Integer.parseInt(replayId) - 1;
		}
		catch (NumberFormatException e)
		{
			DLog.v("Caught NFE parsing replay id");
			// A missing replay id also lands here, because Integer.parseInt(null) throws
			// NumberFormatException, so live games use entry 0.
			index = 0;
		}
		return HighlightActivity.canned_resources.get(index);
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		cameras = node.getChildrenWithName("Camera");
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(title != null ? title : "Live Cameras");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.camera_selection_activity);
		frame = (ViewGroup) findViewById(R.id.camera_selection_activity_frame);
	}
	
	@Override
	protected void populate()
	{
		frame.removeAllViews();
		// Steps by two, one row per pair: five cameras give rows for indexes 0-1, 2-3 and 4-5,
		// with the last right slot empty.
		for (int i = 0; i < cameras.size(); i += 2)
		{
			View row = inflate.inflate(R.layout.camera_selection_row, null);
			populateCamera(row, i, R.id.camera_selection_row_button_left, R.id.camera_selection_row_label_left, R.id.camera_selection_row_thumb_left);
			populateCamera(row, i + 1, R.id.camera_selection_row_button_right, R.id.camera_selection_row_label_right, R.id.camera_selection_row_thumb_right);
			frame.addView(row);
		}
	}
	
	private void populateCamera(View row, int index, int buttonId, int labelId, int thumbId)
	{
		View button = row.findViewById(buttonId);
		// A slot past the end, such as index 5 with five cameras, is made INVISIBLE rather than
		// GONE, so its space in the row is kept.
		if (index < cameras.size())
		{
			Node camera = cameras.get(index);
			format.formatTextView(row, labelId, camera.getAttributeWithName("Name"));
			// Icons cycle through the six drawables, so camera index 7 reuses icon index 1.
			format.formatImageView(row, thumbId, CAMERA_ICONS[index % CAMERA_ICONS.length]);
			button.setTag(camera);
			button.setOnClickListener(this);
		}
		else
			button.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		// Only camera buttons carry a Node tag; any other clicked view goes to the base class
		// handler.
		if (v.getTag() instanceof Node)
		{
			Node camera = (Node) v.getTag();
			String major = getResources().getString(replayId != null ? R.string.analytics_res_major_video_replay_play : R.string.analytics_res_major_video_live_play);
			// The video url is the text of the camera's Url child, and the analytics major label
			// differs between replay and live play.
			MediaActivity.playVideo(this, camera.getTextForChild("Url"), major, camera.getAttributeWithName("Id"));
		}
		else
			super.onClick(v);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return replayId != null ? R.string.analytics_res_major_cameras_replay : R.string.analytics_res_major_cameras_live;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		return replayId != null ? replayId : gameId;
	}
}
