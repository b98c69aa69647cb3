/*
 * Wraps one player's XML node: the whole node goes to the StatsGroups superclass, and the Id, Name
 * and Number attributes are copied into public strings, which the player list cells use for name
 * and number.
 */
package com.belravel.nfl.mobile.gamestats.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class GamePlayerPlayer extends StatsGroups {

	private static final long serialVersionUID = -8348718727093847263L;
	
	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_NUM = "Number";
	
	public String id, name, number;
	
	public GamePlayerPlayer(Node xml) {
		super(xml);
		id = xml.getAttributeWithName(ATTR_ID);
		name = xml.getAttributeWithName(ATTR_NAME);
		number = xml.getAttributeWithName(ATTR_NUM);
	}

}
