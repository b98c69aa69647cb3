/*
 * Splits the Location children of a Seating node into sections and suites by each entry's IsSuite
 * flag, keeping each group both as a name list in document order and as a name-to-location map.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores a list of sections and suites in a stadium.
 */
public class Seating implements Serializable {

	private static final long serialVersionUID = -6389230650038217972L;
	
	private static final String NODE_LOCATION = "Location";

	public ArrayList<String> sections_list = new ArrayList<String>();
	public ArrayList<String> suites_list = new ArrayList<String>();
	
	public HashMap<String, SeatingLocation> sections_map = new HashMap<String, SeatingLocation>();
	public HashMap<String, SeatingLocation> suites_map = new HashMap<String, SeatingLocation>();

	
	public Seating(Node node) {
		int suite = 0, section = 0;
		for (Node loc_node : node.getChildrenWithName(NODE_LOCATION)) {
			SeatingLocation location = new SeatingLocation(loc_node);
			
			if (location.is_suite) {
				// A repeated name replaces the earlier map entry but is appended to the list
				// again, so a list can hold duplicates its map lacks.
				suites_map.put(location.name, location);
				suites_list.add(location.name);
				++suite;
			} else {
				sections_map.put(location.name, location);
				sections_list.add(location.name);
				++section;
			}
		}
	}
}
