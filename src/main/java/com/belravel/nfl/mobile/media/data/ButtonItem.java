/*
 * Holds a button's Type and Text attributes read from one node, as public strings.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

/**
 * Button item object 
 */
public class ButtonItem 
{
	public String type;
	public String text;
	
	public ButtonItem(Node node)
	{
		type = node.getAttributeWithName("Type");
		text = node.getAttributeWithName("Text");
	}
}
