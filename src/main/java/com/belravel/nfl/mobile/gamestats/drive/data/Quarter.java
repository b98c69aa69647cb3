/*
 * Holds one quarter of drive data. Its Heading attribute becomes name, and each Drive child node
 * becomes a Drive in drives, in document order; DriveActivity lists those drives under the
 * quarter's header row.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Quarter implements Serializable
{
	private static final long serialVersionUID = -4567620401304803005L;
	
	//  Node names
	private static final String NODE_DRIVE = "Drive";
	
	//  Attribute names
	private static final String ATTR_NAME = "Heading";
	
	public String name;
	public List<Drive> drives;
	
	public Quarter(Node node) 
	{
		name = node.getAttributeWithName(ATTR_NAME);
		drives = new ArrayList<Drive>();
		
		List<Node> drive_nodes = node.getChildrenWithName(NODE_DRIVE);
		for(Node drive_node : drive_nodes)
		{
			drives.add(new Drive(drive_node));
		}
	}
}
