/*
 * Builds one soundboard clip from its XML element. The id, vote text and star rating come from
 * attributes on the element itself, while the title, description and url come from the text of
 * named child elements. Instances are Serializable and are collected into ClipSection lists.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Rating;

import java.io.Serializable;

public class Clip implements Serializable
{
	private static final long serialVersionUID = -3528143409934711736L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String ATTR_ID 		= "Id";
	private static final String ATTR_VOTES 		= "Ratings";
	private static final String ATTR_STARS 		= "Stars";
	private static final String NODE_TITLE 		= "Title";
	private static final String NODE_DESC 		= "Description";
	private static final String NODE_URL 		= "Url";
	
	/********************************/
	// DATA
	/********************************/
	
	public String id, title, description, url;
	
	public String rating; // the votes text, e.g. "312 votes"
	
	public Rating.Stars stars;
	
	/********************************/
	// CODE
	/********************************/
	
	public Clip(Node root)
	{
		this.id = root.getAttributeWithName(ATTR_ID);
		this.rating = root.getAttributeWithName(ATTR_VOTES);
		// The raw Stars attribute text goes to Rating.Stars.fromString, so how star values are
		// parsed is decided there and not here.
		this.stars = Rating.Stars.fromString(root.getAttributeWithName(ATTR_STARS));
		this.title = root.getTextForChild(NODE_TITLE);
		this.description = root.getTextForChild(NODE_DESC);
		this.url = root.getTextForChild(NODE_URL);
	}
}
