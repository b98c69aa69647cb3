/*
 * Root of the soundboard feed: a list holding one ClipSection per Section child in document order,
 * plus the RatePath text used when posting a clip rating. Parsing cascades downward, since each
 * section builds its own clips.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class SoundBoardData extends ArrayList<ClipSection>
{
	private static final long serialVersionUID = -6409021174837226507L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_SECTION 	= "Section";
	private static final String NODE_RATE_PATH 	= "RatePath";
	
	/********************************/
	// DATA
	/********************************/
	
	public String ratePath; // the rating is posted to base url + ratePath + clip id + "?rating=" + stars
	
	/********************************/
	// CODE
	/********************************/
	
	public SoundBoardData(Node root)
	{
		// Capacity equals the Section count, so adding the sections causes no regrowth.
		super(root.countChildrenWithName(NODE_SECTION));
		
		this.ratePath = root.getTextForChild(NODE_RATE_PATH);
		
		for(Node n : root.getChildrenWithName(NODE_SECTION))
			this.add(new ClipSection(n));
	}
}
