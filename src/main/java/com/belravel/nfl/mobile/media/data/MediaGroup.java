/*
 * Parses one media section: its Heading attribute, and each Item child as a MediaItem. While
 * adding the items it sets one flag per media type found, so callers can check what a section
 * holds without scanning it.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaGroup extends ArrayList<MediaItem>
{

	private static final long serialVersionUID = 8074093889154610609L;
	
	private static final String NODE_ITEM = "Item";
	private static final String ATTR_HEAD = "Heading";
	
	public String heading;
	public boolean hasPhotos;
	public boolean hasVideo;
	public boolean hasAudio;
	public boolean hasFanFeedr;
	public boolean hasNews;
	public boolean hasBlogs;
	
	public MediaGroup(Node groupNode)
	{
		super(groupNode.countChildrenWithName(NODE_ITEM));
		
		heading = groupNode.getAttributeWithName(ATTR_HEAD);
		// All flags start false and only ever turn true; items N, N, V leave hasNews and hasVideo
		// true and the rest false.
		hasFanFeedr = hasPhotos = hasVideo = hasAudio = hasNews = hasBlogs = false;
		ArrayList<Node> items = groupNode.getChildrenWithName(NODE_ITEM);
		for (Node itemNode : items)
		{
			MediaItem item = new MediaItem(itemNode);
			super.add(item);
			// Each type sets exactly one flag; because unknown type codes parse as PHOTOS, they
			// set hasPhotos.
			switch (item.type)
			{
				case NEWS: 
					hasNews = true;
					break;
				case VIDEO:
					hasVideo = true;
					break;
				case AUDIO:
					hasAudio = true;
					break;
				case PHOTOS:
					hasPhotos = true;
					break;
				case FANFEEDR:
					hasFanFeedr = true;
					break;
				case BLOG:
					hasBlogs = true;
					break;
			}
		}
	}
}
