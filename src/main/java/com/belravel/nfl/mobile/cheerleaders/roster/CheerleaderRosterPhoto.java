/*
 * One roster entry read from a photo XML node: each string field takes the text of the matching
 * child element, and the Social child becomes a SocialShareData. Being Serializable lets lists of
 * these ride in Intent extras, which also requires SocialShareData to be serializable.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

import java.io.Serializable;

public class CheerleaderRosterPhoto implements Serializable
{
	private static final long serialVersionUID = -1241603766722173342L;
	public String name;
	public String id;
	public String description;
	public String socialUrl;
	public SocialShareData social;
	public String imageUrl;
	public String thumbUrl;
	public int counter;

	public CheerleaderRosterPhoto(Node node)
	{
		name = node.getTextForChild("Name");
		id = node.getTextForChild("Id");
		description = node.getTextForChild("Description");
		socialUrl = node.getTextForChild("SocialUrl");
		social = new SocialShareData(node.getChildWithName("Social"));

		imageUrl = node.getTextForChild("ImageUrl");
		thumbUrl = node.getTextForChild("ThumbUrl");
	}
}
