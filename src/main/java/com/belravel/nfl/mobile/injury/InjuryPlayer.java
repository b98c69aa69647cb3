/*
 * One injured player, read from a Player XML node. Name, injury, number and id come from the
 * node's attributes, while the three status lines come from the text of its Line0, Line1 and Line2
 * children. The adapter shows these values, and InjuryActivity passes id on when the row is
 * tapped.
 */
package com.belravel.nfl.mobile.injury;

import com.belravel.common.android.xml.Node;

public class InjuryPlayer 
{
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_INJURY = "Injury";
	private static final String ATTR_NUMBER = "Number";
	private static final String ATTR_LINE0 = "Line0";
	private static final String ATTR_LINE1 = "Line1";
	private static final String ATTR_LINE2 = "Line2";
	private static final String ATTR_ID = "Id";
	
	public String name;

	public String injury;
	
	public String number;
	
	public String line0;
	public String line1;
	public String line2;
	
	public String id;
	
	public InjuryPlayer(Node node)
	{
		this.name 	= node.getAttributeWithName(ATTR_NAME);
		this.injury = node.getAttributeWithName(ATTR_INJURY);
		this.number = node.getAttributeWithName(ATTR_NUMBER);
		this.line0 	= node.getTextForChild(ATTR_LINE0);
		this.line1 	= node.getTextForChild(ATTR_LINE1);
		this.line2 	= node.getTextForChild(ATTR_LINE2);
		this.id 	= node.getAttributeWithName(ATTR_ID);
	}
}
