/*
 * Parses one table section from a node: its Heading attribute, one StatsGroup per StatsGroup child
 * as the shared column headers, and one row per child with the caller's tag name.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class to store individual rows of a statistics table that share columns
 *
 */
public class StatsSection<T> implements Serializable {

	private static final long serialVersionUID = -651384260011551604L;
	
	private final static String ATTR_HEADING = "Heading",
								NODE_GROUP = "StatsGroup";

	public String heading;
	public ArrayList<StatsGroup> headers;
	public ArrayList<T> items;
	
	public StatsSection(Node node, String item_tag_name, LoadableFactory<T> loader) {
		heading = node.getAttributeWithName(ATTR_HEADING);
		headers = new ArrayList<StatsGroup>();
		ArrayList<Node> header_nodes = node.getChildrenWithName(NODE_GROUP);
		for (Node n : header_nodes) {
			headers.add(new StatsGroup(n));
		}
		
		items = new ArrayList<T>();
		
		// Rows keep document order, and each row is built by the supplied factory, so the section
		// can hold any row type T.
		for (Node n : node.getChildrenWithName(item_tag_name)){
			items.add(loader.loadFromNode(n));
		}
	}
}
