/*
 * Renders the MediaRows built by MediaActivity in two layouts, a section header or a media item.
 * View types come from the MediaRow.Type ordinal, so a recycled view always has the layout of the
 * row it is reused for. Thumbnails come from ImageCache: an uncached one shows a generic
 * placeholder and starts a fetch. When a fetched image arrives, onImageRetreived redraws the list,
 * and the next getView finds it in the cache. Only media rows are enabled.
 */
package com.belravel.nfl.mobile.media.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class MediaListAdapter extends ArrayListAdapter<MediaRow> implements ImageCache.ImageCacheListener
{
	/**
	 * Passed with each thumbnail request to ImageCache.retreiveImage.
	 */
	private Handler handler;
	
	public MediaListAdapter(Context context, ArrayList<MediaRow> items)
	{
		super(context, items);
		handler = new Handler();
	}
	
	@Override
	protected View getView(View convertView, MediaRow row, int position)
	{
		if (row.type == MediaRow.Type.HEADER)
		{
			if (convertView == null)
				convertView = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(convertView, R.id.list_item_header_simple_header, row.header);
			return convertView;
		}
		
		if (convertView == null)
			convertView = inflate.inflate(R.layout.media_activity_list_item, null);
		MediaItem item = row.item;
		format.formatTextView(convertView, R.id.media_activity_list_item_title, item.title);
		format.formatTextView(convertView, R.id.media_activity_list_item_date, item.date);
		format.formatTextView(convertView, R.id.media_activity_list_item_description, item.description);
		// A cache hit is drawn at once. A miss shows the placeholder and requests the image, with
		// this adapter as the listener.
		if (ImageCache.containsImageForUrl(item.thumbUrl))
			format.formatImageView(convertView, R.id.media_activity_list_item_thumb, ImageCache.cachedImageForUrl(item.thumbUrl));
		else
		{
			format.formatImageView(convertView, R.id.media_activity_list_item_thumb, R.drawable.media_generic_thumbnail);
			ImageCache.retreiveImage(handler, item.thumbUrl, this, item);
		}
		format.formatImageView(convertView, R.id.media_activity_list_item_icon, MediaIconFactory.iconForType(item.type, MediaIconFactory.IconType.THUMB));
		
		if (Config.VZW_EXCLUSIVE_ENABLED)
			format.setViewVisibility(convertView, R.id.media_activity_list_item_verizon, item.vzw_exclusive ? View.VISIBLE : View.INVISIBLE);
		
		// VIDEO and AUDIO rows get a play icon, and all other rows get a caret.
		format.formatImageView(convertView, R.id.media_activity_list_item_caret,
				item.type == MediaItem.Type.VIDEO || item.type == MediaItem.Type.AUDIO ? R.drawable.list_icon_play : R.drawable.list_icon_caret);
		return convertView;
	}
	
	public void onImageRetreived(String url, Bitmap image, Object item)
	{
		// A failed fetch (null image) triggers no redraw, so the placeholder stays.
		if (image != null)
			notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(MediaRow row)
	{
		// HEADER is 0 and MEDIA is 1, which always stays below getViewTypeCount.
		return row.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount()
	{
		return MediaRow.Type.values().length;
	}
	
	@Override
	public boolean isEnabled(MediaRow row)
	{
		return row.type == MediaRow.Type.MEDIA;
	}
}
