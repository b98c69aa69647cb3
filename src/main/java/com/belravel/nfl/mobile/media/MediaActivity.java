/*
 * Loads the media feed through LoadingActivity's hooks: getLoadingPath names the feed and
 * loadWithNode parses it into MediaData. populate then shows one tab button per button entry in
 * the feed and fills the list with the current tab's items, grouped under section headers. Each
 * tab button carries its MediaItem.Type as its tag, which is how onClick tells tab presses from
 * other clicks and how showType marks the selected tab. A tapped item row goes to playMediaItem,
 * which picks the target screen by type. currentType is kept across populate calls, so a refresh
 * stays on the chosen tab.
 */
package com.belravel.nfl.mobile.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.data.ButtonItem;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.media.list.MediaListAdapter;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.video.VideoMediaPlayerActivity;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.mobile.web.WebActivity;

import java.util.ArrayList;

/**
 * The media screen: one tab per kind of media the feed lists (its Buttons), each showing the items of that kind by section
 */
public class MediaActivity extends LoadingActivity implements AdapterView.OnItemClickListener
{
	/**
	 * When false, populate skips feed buttons of type FANFEEDR, so that tab stays hidden.
	 */
	public static boolean INCLUDE_FANFEEDR;
	/**
	 * Makes playVideo start VideoMediaPlayerActivity instead of VideoPlayerActivity.
	 */
	public static boolean MP_VIDEO;
	
	/**
	 * All five tab buttons: populate hides each one before showing those the feed lists, and
	 * showType updates the selected state of each.
	 */
	private static final int[] BUTTON_IDS = {R.id.media_activity_button_news, R.id.media_activity_button_video, R.id.media_activity_button_audio,
		R.id.media_activity_button_photos, R.id.media_activity_button_ff};
	
	/**
	 * NEWS, BLOG and any other type without its own case map to the news button, so blog items
	 * share the news tab (showType also merges BLOG into NEWS).
	 */
	private static int buttonIdForType(MediaItem.Type type)
	{
		switch (type)
		{
			case VIDEO:
				return R.id.media_activity_button_video;
			case AUDIO:
				return R.id.media_activity_button_audio;
			case PHOTOS:
				return R.id.media_activity_button_photos;
			case FANFEEDR:
				return R.id.media_activity_button_ff;
			default:
				return R.id.media_activity_button_news;
		}
	}
	
	/**
	 * Set by loadWithNode. It iterates as MediaGroups, and each group iterates its MediaItems.
	 */
	private MediaData data;
	/**
	 * Null until the first populate takes the type of the first button it shows; showType updates
	 * it on every tab press.
	 */
	private MediaItem.Type currentType;
	
	private ListView list;
	private MediaListAdapter listAdapter;
	
	/**
	 * VIDEO and AUDIO start the player directly through playVideo and leave intent null. Types
	 * with no case also leave it null, so the final check starts only intents built here. NEWS and
	 * BLOG use the same BlogActivity extra keys, and only the target class differs. FANFEEDR opens
	 * the item URL in WebActivity with a fixed analytics major string and the item id as the minor
	 * string.
	 */
	public static void playMediaItem(Activity activity, MediaItem item, String analyticsMajorRes)
	{
		Intent intent = null;
		switch (item.type)
		{
			case VIDEO:
			case AUDIO:
				playVideo(activity, item.url, analyticsMajorRes, item.id);
				break;
			case PHOTOS:
				intent = new Intent(activity, PhotoThumbsActivity.class);
				intent.putExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID, item.id);
				intent.putExtra(PhotoThumbsActivity.EXTRA_DATE, item.date);
				break;
			case NEWS:
			case BLOG:
				intent = new Intent(activity, item.type == MediaItem.Type.NEWS ? NewsActivity.class : BlogActivity.class);
				intent.putExtra(BlogActivity.EXTRA_ID, item.id);
				intent.putExtra(BlogActivity.EXTRA_TYPE, BlogActivity.BlogType.STORY.toString());
				break;
			case FANFEEDR:
				intent = new Intent(activity, WebActivity.class);
				intent.putExtra(WebActivity.EXTRA_TITLE, item.title);
				intent.putExtra(WebActivity.EXTRA_URL, item.url);
				intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, activity.getResources().getString(R.string.analytics_res_major_fanfeedr));
				intent.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES, item.id);
				break;
		}
		if (intent != null)
			activity.startActivity(intent);
	}
	
	/**
	 * The analytics minor string is the item id when this is reached from playMediaItem.
	 */
	public static void playVideo(Context context, String url, String analyticsMajorRes, String analyticsMinorRes)
	{
		Intent intent = new Intent(context, MP_VIDEO ? VideoMediaPlayerActivity.class : VideoPlayerActivity.class);
		intent.putExtra(VideoPlayerActivity.EXTRA_URL, url);
		intent.putExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES, analyticsMajorRes);
		intent.putExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MINOR_RES, analyticsMinorRes);
		context.startActivity(intent);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_MEDIA_LONG;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// populate and showType read this field, so they depend on this having run first.
		data = new MediaData(node);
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
		titlebar.setCenterTitle(getResources().getString(R.string.MEDIA_SCREEN_TITLE));
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.media_activity);
		list = (ListView) findViewById(R.id.list);
		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	/**
	 * Hides all tabs, then shows one for each feed button in feed order. Example: a feed listing
	 * news then photos leaves only those two tabs visible, and on first load currentType becomes
	 * NEWS. If two entries map to the same button, the later one sets its text.
	 */
	@Override
	protected void populate()
	{
		for (int id : BUTTON_IDS)
			findViewById(id).setVisibility(View.GONE);
		
		for (ButtonItem b : data.buttons)
		{
			MediaItem.Type type = MediaItem.Type.fromString(b.type);
			if (type == MediaItem.Type.FANFEEDR && !INCLUDE_FANFEEDR)
				continue;
			
			Button button = (Button) findViewById(buttonIdForType(type));
			button.setText(b.text);
			// The tag is what onClick checks and what showType compares to mark the selected tab.
			button.setTag(type);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
			// Only the first shown button sets the type, and only while nothing is chosen yet.
			if (currentType == null)
				currentType = type;
		}
		showType(currentType);
	}
	
	/**
	 * Builds the rows for one type. A group's header is added just before its first matching item,
	 * so groups with no matches show no header at all. Example: a group holding two videos and one
	 * news item gives header, video, video on the VIDEO tab and header, news on the NEWS tab. The
	 * NEWS tab also takes BLOG items.
	 */
	private void showType(MediaItem.Type type)
	{
		currentType = type;
		for (int id : BUTTON_IDS)
		{
			View button = findViewById(id);
			button.setSelected(button.getTag() == type);
		}
		
		ArrayList<MediaRow> rows = new ArrayList<MediaRow>();
		for (MediaGroup group : data)
		{
			MediaRow header = new MediaRow(group);
			for (MediaItem item : group)
			{
				if (item.type == type || (type == MediaItem.Type.NEWS && item.type == MediaItem.Type.BLOG))
				{
					if (header != null)
						rows.add(header);
					// Clearing the header after its first use keeps later matches in the same
					// group from adding it again.
					header = null;
					rows.add(new MediaRow(item));
				}
			}
		}
		listAdapter.setItems(rows);
		// Forces visible rows to redraw from the new list.
		list.invalidateViews();
	}
	
	@Override
	public void onClick(View v)
	{
		// Only tab buttons carry a Type tag. All other clicks, such as the refresh button, go to
		// the base class.
		if (v.getTag() instanceof MediaItem.Type)
			showType((MediaItem.Type) v.getTag());
		else
			super.onClick(v);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Header rows are ignored here, and the adapter also reports them as disabled.
		MediaRow row = listAdapter.itemAtIndex(position);
		if (row.type != MediaRow.Type.MEDIA)
			return;
		CarrierData.WirelessCarrier carrier = CarrierData.getCarrier();
		// When the VZW feature is on, an item marked vzw_exclusive plays only when the detected
		// carrier is VZW. Otherwise a popup explains why, with a different message for carrier U
		// than for any other carrier.
		if (Config.VZW_EXCLUSIVE_ENABLED && row.item.vzw_exclusive && carrier != CarrierData.WirelessCarrier.VZW)
			Popup.popup(this, "Verizon Exclusive Content", getResources().getString(carrier == CarrierData.WirelessCarrier.U
					? R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER : R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER));
		else
			playMediaItem(this, row.item, row.item.type == MediaItem.Type.VIDEO ? getResources().getString(R.string.analytics_res_major_video_vod) : null);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_media;
	}
}
