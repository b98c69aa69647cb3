/*
 * Holds the top-level drive data for one game. Each Quarter child of the root node becomes a
 * Quarter, which builds its own drives, kept in document order; the text of an Unavailable child
 * is kept alongside.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.gamestats.GameStatsData;

import java.util.ArrayList;
import java.util.List;

public class DriveStatsData extends GameStatsData
{
	private static final long serialVersionUID = -5357063343254468479L;
	
	//  Node names
	private static final String NODE_QUARTER = "Quarter";
	
	public List<Quarter> quarters;
	
	public String unavailable_text;

	public DriveStatsData(Node node, String game_id)
	{
		super(game_id);
		// quarters is never null; with no Quarter children it stays empty, which
		// DriveActivity.populate treats as no content.
		quarters = new ArrayList<Quarter>();
		
		List<Node> quarter_nodes = node.getChildrenWithName(NODE_QUARTER);
		for(Node quarter_node : quarter_nodes)
		{
			quarters.add(new Quarter(quarter_node));
		} 
		
		unavailable_text = node.getTextForChild("Unavailable");
	}
}
