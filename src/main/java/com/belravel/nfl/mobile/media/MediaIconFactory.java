/*
 * Maps a media type to its list icon; any type without its own case, such as NEWS or BLOG, gets
 * the news thumbnail.
 */
package com.belravel.nfl.mobile.media;

import com.facebook.android.R;
import com.belravel.nfl.mobile.media.data.MediaItem;

public class MediaIconFactory
{
	public enum IconType
	{
		THUMB
	}
	
	public static int iconForType(MediaItem.Type type, IconType iconType)
	{
		switch (type)
		{
			case VIDEO:
				return R.drawable.media_thumbnail_video;
			case AUDIO:
				return R.drawable.media_thumbnail_audio;
			case PHOTOS:
				return R.drawable.media_thumbnail_photos;
			case FANFEEDR:
				return R.drawable.media_thumbnail_fanfeedr;
			default:
				return R.drawable.media_thumbnail_news;
		}
	}
}
