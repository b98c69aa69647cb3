/*
 * Copies one team node: id and tricode from attributes, needs and grade from child text.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

public class Team
{
	public String id,tricode, needs, grade;
		
	public Team(Node n)
	{
		this.id = n.getAttributeWithName("Id");
		this.tricode = n.getAttributeWithName("TriCode");
		this.needs = n.getTextForChild("Needs");
		this.grade=n.getTextForChild("Grade");
	}
	
}
