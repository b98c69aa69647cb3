/*
 * Holds one media entry parsed from an Item node: the type code from its Type attribute, the child
 * texts for the id, URLs, date, title and description, a SocialShareData built from the Social
 * child, and a boolean from the Exclusive child. The nested Type enum maps one-letter codes to
 * constants and constants to display labels.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

public class MediaItem
{
	public Type type;
	public String id;
	public String url;
	public String date;
	public String title;
	public String description;
	public String thumbUrl;
	public SocialShareData social;
	public String socialUrl;
	public boolean vzw_exclusive;
	
	private static final String ATTR_TYPE = "Type";
	private static final String NODE_ID = "Id";
	private static final String NODE_URL = "MediaUrl";
	private static final String NODE_DATE = "Date";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_DESCR = "Description";
	private static final String NODE_THUMB = "ImageUrl";
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	
	public MediaItem(Node itemNode)
	{
		type = Type.fromString(itemNode.getAttributeWithName(ATTR_TYPE));
		id = itemNode.getTextForChild(NODE_ID);
		url = itemNode.getTextForChild(NODE_URL);
		date = itemNode.getTextForChild(NODE_DATE);
		title = itemNode.getTextForChild(NODE_TITLE);
		thumbUrl = itemNode.getTextForChild(NODE_THUMB);
		socialUrl = itemNode.getTextForChild(NODE_SOCIAL_URL);
		social = new SocialShareData(itemNode.getChildWithName(NODE_SOCIAL));
		description = itemNode.getTextForChild(NODE_DESCR);
		vzw_exclusive = itemNode.getBooleanChildWithName("Exclusive");
	}
	
	public enum Type 
	{
		NEWS,
		VIDEO,
		AUDIO,
		PHOTOS,
		FANFEEDR,
		BLOG;
		
		public static Type fromString(String type)
		{
			// Tests N, V, A, F and B in order; any other code, such as "P" or "X", falls back to
			// PHOTOS.
			return type.equals("N") ? NEWS :
				   type.equals("V") ? VIDEO : 
					   type.equals("A") ? AUDIO :
						   type.equals("F") ? FANFEEDR :
							   type.equals("B") ? BLOG : PHOTOS;
		}
	
		/**
		 * Gives the display label, which is not always the constant name; BLOG gives "Blogs".
		 */
		public static String stringValue(Type type)
		{
			String typeStr;
			switch (type)
			{
			case NEWS:
				typeStr = "News";
				break;
			case VIDEO:
				typeStr = "Video";
				break;
			case AUDIO:
				typeStr = "Audio";
				break;
			case PHOTOS:
				typeStr = "Photos";
				break;
			case FANFEEDR:
				typeStr = "FanFeedr";
				break;
			case BLOG:
				typeStr = "Blogs";
				break;
			default:
				typeStr = "";
			}
			return typeStr;
		}
	}
}
