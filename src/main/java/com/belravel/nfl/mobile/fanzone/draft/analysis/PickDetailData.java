/*
 * Holds one draft pick's analysis read from an XML node. The id comes from an attribute of the
 * node, and the title, name, description and text come from named children. The rating and social
 * share data are each built from a child node of their own. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.belravel.nfl.mobile.fanzone.draft.analysis;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Rating;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

import java.io.Serializable;

public class PickDetailData implements Serializable
{
	private static final long serialVersionUID = 4315750326619834410L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String ATTR_ID 		= "Id";
	private static final String NODE_TITLE 		= "Title";
	private static final String NODE_NAME 		= "Name";
	private static final String NODE_DESC 		= "Description";
	private static final String NODE_TEXT 		= "Text";
	private static final String NODE_RATE 		= "Rating";
	private static final String NODE_SOCIAL 	= "Social";
	
	/********************************/
	// DATA
	/********************************/
	
	public String id, title, name, description, text;
	
	public Rating rating;
	
	public SocialShareData social;
	
	/********************************/
	// CODE
	/********************************/
	
	public PickDetailData(Node root)
	{
		this.id = root.getAttributeWithName(ATTR_ID);
		this.title = root.getTextForChild(NODE_TITLE);
		this.name = root.getTextForChild(NODE_NAME);
		this.description = root.getTextForChild(NODE_DESC);
		this.text = root.getTextForChild(NODE_TEXT);
		
		this.rating = new Rating(root.getChildWithName(NODE_RATE));
		this.social = new SocialShareData(root.getChildWithName(NODE_SOCIAL));
	}
}
