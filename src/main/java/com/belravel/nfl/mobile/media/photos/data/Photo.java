/*
 * Holds one photo's fields read from an XML node: id, description, share link and share data, full
 * image URL and thumbnail URL. It also carries bitmaps and a position that are filled in later by
 * the screens that show it. The constructor reads each child by name.
 */
package com.belravel.nfl.mobile.media.photos.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

public class Photo{
	
	private static final String NODE_ID = "Id";
	private static final String NODE_DESC = "Description";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_IMG = "ImageUrl";
	private static final String NODE_THUMB = "ThumbUrl";
	
	public String id;
	public String description;
	public String socialUrl;
	public SocialShareData social;
	public String imageUrl;
	public String thumbUrl;
	/**
	 * Not set by the constructor; PhotoThumbsActivity fills thumb when its image arrives.
	 */
	public Bitmap thumb;
	public Bitmap image;

	/**
	 * Position within the current page of thumbnails, assigned as rows are built.
	 */
	public int counter;
	
	public Photo(Node node){
		id = node.getTextForChild(NODE_ID);
		description = node.getTextForChild(NODE_DESC);
		socialUrl = node.getTextForChild(NODE_SOCIAL_URL);
		social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
		imageUrl = node.getTextForChild(NODE_IMG);
		thumbUrl = node.getTextForChild(NODE_THUMB);
	}
	
}
