/*
 * A headed group of clips: the Heading attribute becomes heading, and each Clip child element
 * becomes one Clip in this list, in document order.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ClipSection extends ArrayList<Clip>
{
	private static final long serialVersionUID = 7152064532719830214L;

	/********************************/
	// NODES & ATTRIBUTES
	/********************************/
	
	private static final String NODE_CLIP 		= "Clip";
	private static final String ATTR_HEADING 	= "Heading";
	
	/********************************/
	// DATA
	/********************************/
	
	public String heading;
	
	/********************************/
	// CODE
	/********************************/
	
	public ClipSection(Node root)
	{
		// The backing list is presized to the number of Clip children, so the adds below never
		// grow it.
		super(root.countChildrenWithName(NODE_CLIP));
		
		this.heading = root.getAttributeWithName(ATTR_HEADING);
		
		for(Node n : root.getChildrenWithName(NODE_CLIP))
			this.add(new Clip(n));
	}
}
