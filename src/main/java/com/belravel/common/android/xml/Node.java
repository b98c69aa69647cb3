/*
 * Node holds one element of an XML tree: its name, its text, a string attribute map and its
 * children grouped in lists by element name. Lookups for a missing name return a fresh empty Node,
 * an empty list or "" instead of null. The typed getters parse that text and fall back to a
 * caller's default on failure. toNetworkString walks the tree recursively to write escaped markup.
 */
package com.belravel.common.android.xml;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * generic class to represent a node in the
 * xml hierarchy
 */
public class Node 
{

	/**
	 * Each list keeps the addChild order, but the HashMap orders the names arbitrarily, so
	 * getAllChildren and serialization lose document order between different names.
	 */
	private Map<String,ArrayList<Node>> children;
	private Map<String,String> attributes;
	public String name;
	public String text;
	
	public Node(String name, String text)
	{
		this.name = name;
		this.text = text;
		
		children = new HashMap<String,ArrayList<Node>>();
		attributes = new HashMap<String, String>();
	}
	
	public Node(String name)
	{
		this(name,"");
	}
	
	public Node()
	{
		this("");
	}
	
	public Node getChildWithName(String name)
	{
		ArrayList<Node> tmp_children = children.get(name);
		// The empty Node is not attached, and its text is "", so chained calls such as
		// getTextForChild avoid null.
		return (tmp_children == null || tmp_children.size()==0) ? new Node() : tmp_children.get(0);
	}
	
	public ArrayList<Node> getChildrenWithName(String name)
	{
		// Returns the stored list itself when present, so changing it changes this node; the
		// fallback list is detached.
		return children.containsKey(name) ? children.get(name) : new ArrayList<Node>();
	}
	
	public int countChildrenWithName(String name)
	{
		return getChildrenWithName(name).size();
	}
	
	public boolean hasChildWithName(String name)
	{
		return countChildrenWithName(name) > 0;
	}
	
	public String getTextForChild(String name)
	{
		Node tmp_child = getChildWithName(name);
		return tmp_child.text;
	}
	
	public String getAttributeWithName(String name)
	{
		return attributes.containsKey(name) ? attributes.get(name) : "";
	}
	
	public boolean hasAttributeWithName(String name)
	{
		return attributes.containsKey(name);
	}
	
	public void addChild(Node child)
	{
		// Creating the list first makes getChildrenWithName return the stored list; otherwise the
		// child would go into a detached list and be lost. Duplicate names append.
		if(!children.containsKey(child.name))
			children.put(child.name, new ArrayList<Node>());
		ArrayList<Node> tmp_children = getChildrenWithName(child.name);
		tmp_children.add(child);
	}
	
	public void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}
	
	public int getIntChildWithName(String name, int default_value)
	{
		try
		{
			// A missing child gives "", which fails to parse, so the default is kept; text "42"
			// gives 42, while " 42" fails because Integer.valueOf does not trim.
			default_value = Integer.valueOf(getTextForChild(name));
		}
		catch (NumberFormatException nfe)
		{
			DLog.v("Unable to parse (" + getTextForChild(name) + ") as integer");
		}
		return default_value;
	}
	
	public int getIntAttributeWithName(String name, int default_value)
	{
		try
		{
			default_value = Integer.valueOf(getAttributeWithName(name));
		}
		catch (NumberFormatException nfe)
		{
			DLog.v("Unable to parse (" + getAttributeWithName(name) + ") as integer");
		}
		return default_value;
	}
	
	public long getLongChildWithName(String name, long default_value)
	{
		String value = getTextForChild(name);
		try
		{
			default_value = Long.valueOf(value);
		}
		catch (NumberFormatException nfe)
		{
			DLog.e("Unable to parse (" + value + ") as long", nfe);
		}
		return default_value;
	}
	
	public boolean getBooleanChildWithName(String name)
	{
		// Only "true" in any letter case counts; "1", "yes" or a missing child ("") give false.
		return getTextForChild(name).toLowerCase().equals("true");
	}
	
	public boolean getBooleanAttributeWithName(String name)
	{
		return getAttributeWithName(name).toLowerCase().equals("true");
	}
	
	public float getFloatAttributeWithName(String name, float default_value)
	{
		String value = getAttributeWithName(name);
		try
		{
			// A missing attribute gives "", which throws, so the default is returned.
			default_value = Float.valueOf(value);
		}
		catch (NumberFormatException nfe)
		{
			DLog.e("Unable to parse attribute ("+name+") of node ("+this.name+") as float", nfe);

		}
		return default_value;
	}

	
	public float getFloatAttributeWithName(String name)
	{
		return getFloatAttributeWithName(name,0f);
	}
	
	public ArrayList<String> getCSVText()
	{
		// StringTokenizer drops empty fields and keeps spaces: "a,,b" gives [a, b], and "a, b"
		// gives [a,  b] with a leading space on the second value.
		StringTokenizer tokenizer = new StringTokenizer(this.text,",");
		ArrayList<String> vals = new ArrayList<String>();
		while (tokenizer.hasMoreTokens())
			vals.add(tokenizer.nextToken());
		return vals;
	}
	
	public ArrayList<String> getCSVTextForChild(String name)
	{
		Node child = getChildWithName(name);
		return child.getCSVText();
	}
	
	public boolean hasChildren()
	{
		Iterator<String> child_iter = this.children.keySet().iterator();
		while (child_iter.hasNext()) {
			String key = child_iter.next();
			ArrayList<Node> child_list = this.children.get(key);
			// A name whose list is empty does not count as a child.
			if (child_list != null && child_list.size() > 0)
				return true;
		}
		return false;
	}
	
	public ArrayList<Node> getAllChildren()
	{
		ArrayList<Node> childs = new ArrayList<Node>();
		Iterator<String> child_iter = this.children.keySet().iterator();
		while (child_iter.hasNext()) {
			String key = child_iter.next();
			ArrayList<Node> child_list = this.children.get(key);
			if (child_list != null && child_list.size() > 0)
				childs.addAll(child_list);
		}
		return childs;
	}
	
	public boolean hasAttributes()
	{
		return !attributes.isEmpty();
	}
	
	public boolean hasText()
	{
		return (this.text != null && this.text.length() > 0);
	}
	
	public String toNetworkString()
	{
		StringBuffer out = new StringBuffer();
		printNetworkString(this, out);
		return out.toString();
	}
	
	private static String escapeXml(String value)
	{
		// htmlEncode escapes markup characters such as &, <, > and quotes, so values cannot break
		// the output syntax.
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	private static void printNetworkString(Node node, StringBuffer out)
	{
		out.append('<');
		out.append(node.name);
		if (node.hasAttributes()) {
			// Attributes come out in HashMap order, not insertion order.
			Iterator<String> attr_iter = node.attributes.keySet().iterator();
			while (attr_iter.hasNext()) {
				String key = attr_iter.next();
				out.append(' ');
				out.append(key);
				out.append("=\"");
				out.append(escapeXml(node.attributes.get(key)));
				out.append('"');
			}
		}
		// An element with neither children nor text is self-closed, e.g. <item a="1"/>; otherwise
		// all of its text is written before any child, so interleaved text and elements come out
		// regrouped.
		if (node.hasChildren() || node.hasText()) {
			out.append('>');
			if (node.hasText())
				out.append(escapeXml(node.text));
			ArrayList<Node> children = node.getAllChildren();
			for (int i = 0; i < children.size(); i++) {
				Node child_node = children.get(i);
				printNetworkString(child_node, out);
			}
			out.append("</");
			out.append(node.name);
			out.append('>');
		} else {
			out.append("/>");
		}
	}

}
