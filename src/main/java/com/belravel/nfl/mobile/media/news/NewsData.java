/*
 * Parses one article from an XML node by reading five text children by name and handing the Social
 * child to SocialShareData. The fixed serialVersionUID keeps serialized instances readable after
 * the class is recompiled.
 */
package com.belravel.nfl.mobile.media.news;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

import java.io.Serializable;

public class NewsData implements Serializable
{
	private static final long serialVersionUID = 7385101735526903348L;
	
	private static final String NODE_HEADLINE = "Headline";
	private static final String NODE_AUTHOR = "Author";
	private static final String NODE_DATE = "Date";
	private static final String NODE_STORY = "Story";
	private static final String NODE_IMAGE = "ImageUrl";
	private static final String NODE_SOCIAL = "Social";
	
	public String headline;
	public String author;
	public String date;
	public String story;
	public String imageUrl;
	public SocialShareData social;
	
	public NewsData(Node root)
	{
		headline = root.getTextForChild(NODE_HEADLINE);
		author = root.getTextForChild(NODE_AUTHOR);
		date = root.getTextForChild(NODE_DATE);
		story = root.getTextForChild(NODE_STORY);
		imageUrl = root.getTextForChild(NODE_IMAGE);
		// The Social child is passed as found, so SocialShareData gets whatever getChildWithName
		// returns when the node has no such child.
		social = new SocialShareData(root.getChildWithName(NODE_SOCIAL));
	}
}
