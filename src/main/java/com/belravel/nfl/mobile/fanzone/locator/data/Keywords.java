/*
 * Builds a prefix search index over keywords: every lowercase prefix of a keyword maps to the set
 * of amenities listed for it, so keywords sharing a prefix pool their amenities under that key.
 * The constructor resolves each keyword's comma-separated ids against the given Amenities before
 * indexing, and keeps the keywords in original case and document order.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

public class Keywords extends HashMap<String, HashSet<Amenity>> implements Serializable
{
	private static final long serialVersionUID = -3093044720122442369L;
	
	private static final String ATTR_NAME = "Value";
	private static final String NODE_LOC = "Locations";
	private static final String NODE_WORD = "Keyword";
	
	private ArrayList<String> keywords = new ArrayList<String>();

	public Keywords(Node node, Amenities amenities)
	{
		for (Node word_node : node.getChildrenWithName(NODE_WORD)) {
			String word = word_node.getAttributeWithName(ATTR_NAME);
			// Only the index keys are lowercased; the stored keyword keeps its case, so getList
			// must be given lowercase text.
			keywords.add(word);
			word = word.toLowerCase();
		    ArrayList<Amenity> locations = getAmenities(word_node.getTextForChild(NODE_LOC), amenities);
		   
		    putSubstrings(word, locations);
		}
	}
	
	
	public ArrayList<String> getAllKeywords(){
		return keywords;
	}
	
	
	/**
	 * An unknown prefix yields an empty list, not null; the list is newly built, and its order
	 * follows HashSet iteration rather than input order.
	 */
	public ArrayList<Amenity> getList(String key){
		HashSet<Amenity> set = super.get(key);
		
		if(set == null){
			set = new HashSet<Amenity>();
		}
		
		ArrayList<Amenity> ret = new ArrayList<Amenity>();
		ret.addAll(set);
				
		return ret;
	}
	
	
	// Maps every prefix of the key to the given amenities
	private void putSubstrings(String key, ArrayList<Amenity> locations){
		// Example: "food" adds keys "f", "fo", "foo" and "food"; an empty key adds nothing.
		for(int i = 1; i <= key.length(); i ++){
			String s = key.substring(0, i);
			if(!super.containsKey(s)){
				super.put(s, new HashSet<Amenity>());
			}
			HashSet<Amenity> set = super.get(s);
			set.addAll(locations);
		}
	}
	
	
	private static ArrayList<Amenity> getAmenities(String locations, Amenities amenities){
		ArrayList<Amenity> ret = new ArrayList<Amenity>();
		
		//TODO This might return non-unique amenities
		
		StringTokenizer st = new StringTokenizer(locations, ",");
		// Tokens are not trimmed, so "a, b" looks up " b"; ids absent from amenities are skipped.
		while(st.hasMoreElements()){
			String s = st.nextToken();
			if(amenities.containsKey(s)){
				ret.add(amenities.get(s));
			}
		}
		
		return ret;
	}
}
