/*
 * Builds the list of buttons from a node's "Button" children, in their order, with the capacity
 * preset to the child count.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Button data for use in the media app
 */
public class ButtonData extends ArrayList<ButtonItem>
{
	private static final long serialVersionUID = 5576264325230127869L;
	
	public ButtonData(Node node)
	{
		super(node.countChildrenWithName("Button"));
		
		ArrayList<Node> buttons = node.getChildrenWithName("Button");
		for (Node n : buttons)
			super.add(new ButtonItem(n));
	}
}
