/*
 * A list of highlight sections, one per Section child in document order, with capacity preset to
 * the section count so adding never regrows it.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HighlightData extends ArrayList<HighlightSection>
{
	private static final long serialVersionUID = -3526404188187375520L;
	
	private static final String NODE_SECTION = "Section";
	
	public HighlightData(Node root)
	{
		super(root.countChildrenWithName(NODE_SECTION));
		
		for (Node sectionNode : root.getChildrenWithName(NODE_SECTION))
			super.add(new HighlightSection(sectionNode));
	}
}
