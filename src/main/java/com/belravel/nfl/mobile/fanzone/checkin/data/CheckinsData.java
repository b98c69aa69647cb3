package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

public class CheckinsData extends HashMap<String, CheckinGame> implements Serializable
{	
	private static final long serialVersionUID = -4377831242534400572L;
	
	public String current_id; //The current game id.
	public String feature_tri; //The feature tri code, used to get the appropriate logo.
	
	public CheckinsData(Node n)
	{
		current_id = n.getTextForChild("CurrentGameId");
		feature_tri = n.getTextForChild("FeatureTriCode");
		
		for (Node game_node : n.getChildrenWithName("Game"))
		{
			CheckinGame g = new CheckinGame(game_node);
			super.put(g.id, g);
		}
	}
}
