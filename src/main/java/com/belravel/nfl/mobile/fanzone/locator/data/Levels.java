/*
 * Parses each Level child of a Levels node into this list in document order, and keeps the node's
 * Count attribute separately, with -1 passed as its fallback.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class Levels extends ArrayList<Level> implements Serializable{
	
	private static final long serialVersionUID = -941979402774498923L;

	public int count; // Number of levels
	
	public Levels(Node node){
		count = node.getIntAttributeWithName("Count", -1);
		for (Node n : node.getChildrenWithName("Level")) {
			super.add(new Level(n));
		}
	}
	
	/**
	 * Names come out in list order, so each index matches the Level at that position.
	 */
	public ArrayList<String> getNamesArray(){
		ArrayList<String> arr = new ArrayList<String>();
		for(Level l : this){
			arr.add(l.name);
		}
		return arr;
	}
}
