/*
 * Builds a whole venue model from one XML node by parsing its Amenities, Keywords, Seating and
 * Levels children. Amenities must be built first, because the Keywords constructor resolves its
 * ids against that map; seating and levels are parsed independently.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Venue implements Serializable
{
	private static final long serialVersionUID = 850434361138594714L;
	
	private static final String NODE_WORD = "Keywords";
	private static final String NODE_AMEN = "Amenities";
	private static final String NODE_SEAT = "Seating";
	private static final String NODE_LEVELS = "Levels";
	
	public Amenities amenities;
	public Keywords  keywords;
	public Seating seating;
	public Levels levels;

	public Venue(Node node)
	{
		amenities = new Amenities(node.getChildWithName(NODE_AMEN));
		keywords  = new Keywords(node.getChildWithName(NODE_WORD), amenities);
		seating = new Seating(node.getChildWithName(NODE_SEAT));
		levels = new Levels(node.getChildWithName(NODE_LEVELS));
	}
}
