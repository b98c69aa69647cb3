/*
 * Builds one group of standings-table columns from an XML node by reading its order and count and
 * up to six stat, width and rank attribute triples. It packs the triples into Column objects and
 * keeps only the first count of them in columns. The XML constructor is the only path that fills
 * widths, ranks and columns. The eight-argument constructor sets order, count and the six stats
 * only.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A class for storing a group of columns within a table in the standings page.
 *
 */
public class StatsGroup implements Serializable {

	private static final long serialVersionUID = -7054513293001337943L;
	
	/**
	 * Attribute names for order, count and stats; the width and rank attribute names are written
	 * inline in the node constructor.
	 */
	private final static String
		ATTR_ORD = "Order",
		ATTR_CNT = "Count",
		ATTR_S0 = "Stat0",       
		ATTR_S1 = "Stat1",       
		ATTR_S2 = "Stat2",       
		ATTR_S3 = "Stat3",       
		ATTR_S4 = "Stat4",       
		ATTR_S5 = "Stat5";

	
	public static class Column implements Serializable {
		private static final long serialVersionUID = -2117630694852566014L;
		public String stat, rank;
		public ColumnWidth width;
		
		public Column(String s, ColumnWidth w) {
			stat = s;
			width = w;
		}
		
		public Column(String s, ColumnWidth w, String r) {
			stat = s;
			width = w;
			rank = r;
		}
	}
	
	public static enum ColumnWidth {
		SMALL,
		MEDIUM,
		LARGE;
		
		/**
		 * Maps "L" to LARGE and "M" to MEDIUM; any other text gives SMALL. Because s.equals is
		 * called on the argument, a null s throws NullPointerException.
		 */
		public static ColumnWidth fromString(String s) {
			return s.equals("L") ? LARGE : (s.equals("M") ? MEDIUM : SMALL);
		}
	}
	
	public int order, count;
	public String stat0, stat1, stat2, stat3, stat4, stat5,     rank0, rank1, rank2, rank3, rank4, rank5;
	public ColumnWidth width0, width1, width2, width3, width4, width5;
	
	public ArrayList<Column> columns;
	
	/**
	 * Leaves every width, rank and the columns list null, so code reading columns needs a group
	 * built from a node.
	 */
	public StatsGroup(int ord, int cnt, String s0, String s1, String s2, String s3, String s4, String s5) {
		order = ord;
		count = cnt;
		stat0 = s0;
		stat1 = s1;
		stat2 = s2;
		stat3 = s3;
		stat4 = s4;
		stat5 = s5;
	}
	
	public StatsGroup(Node node) {
		// The second arguments, 1 and 6, are the fallback values handed to the node reader; a
		// count of 6 keeps all six columns.
		order = node.getIntAttributeWithName(ATTR_ORD, 1);
		count = node.getIntAttributeWithName(ATTR_CNT, 6);
		stat0 = node.getAttributeWithName(ATTR_S0);
		stat1 = node.getAttributeWithName(ATTR_S1);
		stat2 = node.getAttributeWithName(ATTR_S2);
		stat3 = node.getAttributeWithName(ATTR_S3);
		stat4 = node.getAttributeWithName(ATTR_S4);
		stat5 = node.getAttributeWithName(ATTR_S5);
		width0 = ColumnWidth.fromString(node.getAttributeWithName("Width0"));
		width1 = ColumnWidth.fromString(node.getAttributeWithName("Width1"));
		width2 = ColumnWidth.fromString(node.getAttributeWithName("Width2"));
		width3 = ColumnWidth.fromString(node.getAttributeWithName("Width3"));
		width4 = ColumnWidth.fromString(node.getAttributeWithName("Width4"));
		width5 = ColumnWidth.fromString(node.getAttributeWithName("Width5"));
		rank0 = node.getAttributeWithName("Rank0");
		rank1 = node.getAttributeWithName("Rank1");
		rank2 = node.getAttributeWithName("Rank2");
		rank3 = node.getAttributeWithName("Rank3");
		rank4 = node.getAttributeWithName("Rank4");
		rank5 = node.getAttributeWithName("Rank5");
		
		// All six columns are built whatever count is, pairing stat, width and rank by index.
		columns = new ArrayList<Column>(Arrays.asList(
				new Column(stat0, width0, rank0), new Column(stat1, width1, rank1), new Column(stat2, width2, rank2),
				new Column(stat3, width3, rank3), new Column(stat4, width4, rank4), new Column(stat5, width5, rank5)));
		
		// Keeps the first count columns; for example, count 4 keeps stat0 to stat3. A count above
		// 6 or below 0 throws IndexOutOfBoundsException. Copying gives an independent ArrayList
		// instead of a view onto the six-element list.
		columns = new ArrayList<Column>(columns.subList(0, count));
	}
}
