/*
 * Collects stats from an XML node: the Year attribute plus one Stat for each Stat child. Each Stat
 * is built from that child's Key and Value attributes and kept in document order.
 */
package com.belravel.nfl.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatBox implements Serializable
{
	private static final String ATTR_YEAR = "Year";
	private static final String NODE_STAT = "Stat";
	private static final String ATTR_STAT_NAME = "Key";
	private static final String ATTR_STAT_VALUE = "Value";
	
	private static final long serialVersionUID = -1945118936453125478L;
	
	public String year;
	public ArrayList<Stat> stats;
	
	public StatBox(Node node)
	{
		this.year = node.getAttributeWithName(ATTR_YEAR);
		this.stats = new ArrayList<StatBox.Stat>();
		List<Node> stat_nodes = node.getChildrenWithName(NODE_STAT);
		for (Node stat_node : stat_nodes)
		{
			// The Key attribute becomes the stat's name, and both parts stay strings without any
			// parsing.
			this.stats.add(new Stat(stat_node.getAttributeWithName(ATTR_STAT_NAME),
									stat_node.getAttributeWithName(ATTR_STAT_VALUE)));
		}
	}
	
	/**
	 * Stat is an inner, non-static class, so each instance holds a reference to its enclosing
	 * StatBox, and that StatBox is serialized along with it.
	 */
	public class Stat implements Serializable
	{
		private static final long serialVersionUID = -1885921354332868718L;
		
		public String name;
		public String value;
		
		public Stat(String name, String value)
		{
			this.name = name;
			this.value = value;
		}
	}
}
