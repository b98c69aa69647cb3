/*
 * Parses a media node into its MediaSection groups, in document order, plus the ButtonData built
 * from its "Buttons" child; each MediaGroup then parses its own items.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaData extends ArrayList<MediaGroup>
{

	private static final long serialVersionUID = 6347397941190006926L;

	private static final String NODE_GROUP = "MediaSection";

	public ButtonData buttons;
	
	public MediaData(Node mediaNode)
	{
		super(mediaNode.countChildrenWithName(NODE_GROUP));
		
		// A single "Buttons" child is read, and its own "Button" children become the list.
		buttons = new ButtonData(mediaNode.getChildWithName("Buttons"));
		
		ArrayList<Node> groups = mediaNode.getChildrenWithName(NODE_GROUP);
		for (Node groupNode : groups)
			super.add(new MediaGroup(groupNode));
	}
}
