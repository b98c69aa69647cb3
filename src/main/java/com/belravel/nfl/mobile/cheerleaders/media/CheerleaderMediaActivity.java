/*
 * Shows the cheerleader video list as one screen of a three-way segmented title bar (gallery,
 * roster, media). The base LoadingActivity drives the sequence: onCreate stores any roster and
 * gallery lists passed in, populateViews builds an empty list, loadWithNode parses the loaded XML
 * into mediaData, and populate flattens it into rows. Tapping a segment hands the stored lists on
 * to the next screen so it need not reload them. Tapping a video row plays it, subject to a
 * carrier check.
 */
package com.belravel.nfl.mobile.cheerleaders.media;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.cheerleaders.gallery.CheerleaderGalleryActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.media.list.MediaListAdapter;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class CheerleaderMediaActivity extends LoadingActivity implements AdapterView.OnItemClickListener
{

	/**
	 * These three key strings equal the ones in CheerleaderRosterActivity, so extras written with
	 * either class's constants are read back here.
	 */
	public static final String EXTRA_MEDIA_DATA = "Cheerleader roster activity extra media data";
	public static final String EXTRA_ROSTER_DATA = "Cheerleader roster activity extra roster data";
	public static final String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";

	/**
	 * Set by loadWithNode. populate iterates it, so populate depends on a load having completed
	 * first.
	 */
	protected MediaData mediaData;
	/**
	 * Both lists are kept only to be forwarded when switching segments; null means none was passed
	 * in.
	 */
	protected CheerleaderRosterData galleryData;
	protected CheerleaderRosterData rosterData;

	private ListView list;
	private MediaListAdapter listAdapter;

	private View buttonRoster;
	private View buttonMedia;
	private View buttonGallery;	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// The extra arrives as a deserialized list, which the copy constructor wraps in a new
		// CheerleaderRosterData. Both extras are read before super.onCreate hands control to the
		// base class.
		if(intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null)
			galleryData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(EXTRA_GALLERY_DATA));

		if(intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA) != null)
			rosterData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(EXTRA_ROSTER_DATA));

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		// The adapter starts empty; populate later replaces its items once data has loaded.
		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		list.setAdapter(listAdapter);
	}	

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		View v = inflate.inflate(R.layout.cheerleader_activity_titlebar_segmented, null);
		titlebar.setCenterView(v);

		buttonGallery = v.findViewById( R.id.cheerleader_activity_titlebar_segmented_gallery);
		buttonRoster = v.findViewById( R.id.cheerleader_activity_titlebar_segmented_roster);
		buttonMedia  = v.findViewById( R.id.cheerleader_activity_titlebar_segmented_media);

		buttonRoster.setOnClickListener(this);
		buttonMedia.setOnClickListener(this);
		buttonGallery.setOnClickListener(this);

		buttonMedia.setSelected(true);
	}	

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_cheerleader_media;
	}	

	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CHEERLEADER_MEDIA;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		mediaData = new MediaData(node);
	}

	@Override
	protected void populate()
	{
		ArrayList<MediaRow> rows = new ArrayList<MediaRow>();
		// Each group becomes a header row followed by one row per item, so a group with 3 items
		// adds 4 rows. onItemClick relies on the row type to skip headers.
		for(MediaGroup group : mediaData)
		{
			rows.add(new MediaRow(group));
			for(MediaItem item : group)
			{
				rows.add(new MediaRow(item));	
			}
		}
		// invalidateViews makes the visible rows redraw with the new items.
		listAdapter.setItems(rows);
		list.invalidateViews();
	}	

	@Override
	public void onClick(View v) 
	{
		// Gallery and roster taps replace this screen rather than stacking on it, and carry the
		// lists so the target can skip reloading. The media segment is already showing, so its tap
		// does nothing. Other views fall through to the base handler.
		if(v.equals(buttonGallery))
		{
			Intent intent = new Intent(this, CheerleaderGalleryActivity.class);
			if(galleryData != null)
				intent.putExtra(CheerleaderRosterActivity.EXTRA_GALLERY_DATA, galleryData);

			if(rosterData != null)
				intent.putExtra(CheerleaderRosterActivity.EXTRA_ROSTER_DATA, rosterData);

			NavigationManager.replaceTopActivity(this, intent);
		}
		else if(v.equals(buttonMedia))
		{ }
		else if(v.equals(buttonRoster))
		{
			Intent intent = new Intent(this, CheerleaderRosterActivity.class);
			if(galleryData != null)
				intent.putExtra(CheerleaderRosterActivity.EXTRA_GALLERY_DATA, galleryData);

			if(rosterData != null)
				intent.putExtra(CheerleaderRosterActivity.EXTRA_ROSTER_DATA, rosterData);

			NavigationManager.replaceTopActivity(this, intent);
		}
		else
			super.onClick(v);
	}	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) 
	{
		MediaRow row = listAdapter.itemAtIndex(index);	
		Resources res = getResources();

		// Only MEDIA rows respond; tapping a group header does nothing.
		if(row.type == MediaRow.Type.MEDIA)
		{
			// With the exclusive flag off, every item plays. With it on, an item marked
			// vzw_exclusive plays only when CarrierData reports the VZW carrier. Otherwise a popup
			// is shown, with one message for the U value and another for any other result.
			if(Config.VZW_EXCLUSIVE_ENABLED)
			{
				if (row.item.vzw_exclusive)
				{
					if (CarrierData.getCarrier() == CarrierData.WirelessCarrier.VZW)
					{
						MediaActivity.playMediaItem(this, row.item, res.getString(R.string.analytics_res_major_cheerleader_vod));
					}
					else if(CarrierData.getCarrier() == CarrierData.WirelessCarrier.U)
					{
						Popup.popup(this, "Verizon Exclusive Content", res.getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER));
					}
					else
					{
						Popup.popup(this, "Verizon Exclusive Content", res.getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER));
					}
				}
				else
				{
					MediaActivity.playMediaItem(this, row.item, res.getString(R.string.analytics_res_major_cheerleader_vod));
				}		
			}
			else	
			{
				MediaActivity.playMediaItem(this, row.item, res.getString(R.string.analytics_res_major_cheerleader_vod));
			}
		}
	}	
}
