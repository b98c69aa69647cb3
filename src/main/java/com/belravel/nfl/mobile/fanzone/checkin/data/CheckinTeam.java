/*
 * Holds one team's tricode and display name, read from the TriCode and Name attributes of a team
 * XML node.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CheckinTeam implements Serializable
{
	public String tricode;
	public String name;
	
	private static final long serialVersionUID = -3116174206969102848L;
	
	public CheckinTeam(Node n)
	{
		tricode = n.getAttributeWithName("TriCode");
		name = n.getAttributeWithName("Name");
	}
	
}
