/*
 * A headed group of highlights: the Heading attribute sets heading, and each Highlight child
 * becomes a Highlight in this list, in order, with the list presized to that count.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HighlightSection extends ArrayList<Highlight>
{
	private static final long serialVersionUID = 2874330417655624906L;
	
	private static final String NODE_HIGHLIGHT = "Highlight";
	private static final String ATTR_HEAD = "Heading";
	
	public String heading;
	
	public HighlightSection(Node sectionNode)
	{
		super(sectionNode.countChildrenWithName(NODE_HIGHLIGHT));
		
		heading = sectionNode.getAttributeWithName(ATTR_HEAD);
		for (Node n : sectionNode.getChildrenWithName(NODE_HIGHLIGHT))
			super.add(new Highlight(n));
	}
}
