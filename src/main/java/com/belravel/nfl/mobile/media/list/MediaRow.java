/*
 * One list row: a HEADER row holds its group's heading, and a MEDIA row holds its item, so the
 * field for the other kind stays null.
 */
package com.belravel.nfl.mobile.media.list;

import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;

public class MediaRow
{
	public enum Type
	{
		HEADER,
		MEDIA
	}
	
	public Type type;
	public String header;
	public MediaItem item;
	
	public MediaRow(MediaGroup group)
	{
		header = group.heading;
		type = Type.HEADER;
	}
	
	public MediaRow(MediaItem item)
	{
		this.item = item;
		type = Type.MEDIA;
	}
}
