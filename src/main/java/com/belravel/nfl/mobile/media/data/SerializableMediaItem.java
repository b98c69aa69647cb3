/*
 * Copies the plain string fields and the type of a MediaItem into a Serializable holder; the
 * social data and vzw_exclusive are not copied.
 */
package com.belravel.nfl.mobile.media.data;

import java.io.Serializable;

public class SerializableMediaItem implements Serializable
{
	private static final long serialVersionUID = 2575127344923817226L;
	
	/**
	 * Data
	 */
	public String id;
	public String title;
	public String description;
	public String url;
	public String socialUrl;
	public MediaItem.Type type;
	public String thumbUrl;
	public String date;
	
	public SerializableMediaItem(MediaItem item)
	{
		type = item.type;
		title = item.title;
		description = item.description;
		date = item.date;
		url = item.url;
		thumbUrl = item.thumbUrl;
		id = item.id;
		socialUrl = item.socialUrl;
	}

}
