package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of categories for FanZone. Each category contains
 * a list of subcategories in which Amenities can be
 * found. Accessing the subcategory of a category is
 * done using the subcategory's string and the category's
 * string.
 */
public class Categories extends HashMap<String, ArrayList<String>> implements Serializable
{
	private static final long serialVersionUID = 12394123748512L;
	
	private static final String NODE_CAT = "Category";
	private static final String NODE_SUB = "Subcategories";
	private static final String ATTR_NAME = "Name";
	
	private ArrayList<String> categories = new ArrayList<String>();
	
	
	// Regular constructor
	public Categories(Node node)
	{	
		for (Node cat_node : node.getChildrenWithName(NODE_CAT)) {
			ArrayList<String> subs = cat_node.getCSVTextForChild(NODE_SUB);
			String name = cat_node.getAttributeWithName(ATTR_NAME);
			categories.add(name);
			super.put(name, subs);
		}
	}
	
	
	/**
	 * Trimmed categories constructor. Only includes categories
	 * which have available nonempty Amenity lists in their
	 * keywords matching.
	 */
	public Categories(Node node, Keywords keywords){
		for (Node cat_node : node.getChildrenWithName(NODE_CAT)) {
			ArrayList<String> subs = cat_node.getCSVTextForChild(NODE_SUB);
			String name = cat_node.getAttributeWithName(ATTR_NAME);
			ArrayList<String> filtered_subs = new ArrayList<String>();
			for(String sub : subs){
				String query = sub.toLowerCase();
				ArrayList<Amenity> amenities = new ArrayList<Amenity>(keywords.getList(query));
				if(!amenities.isEmpty()){
					filtered_subs.add(sub);
				}
			}
			if(!filtered_subs.isEmpty()){
				categories.add(name);
				super.put(name, filtered_subs);
			}
		}
	}
	
	public ArrayList<String> getCategories(){
		return categories;
	}
	
	public void removeCategory(String cat){
		categories.remove(cat);
		super.remove(cat);
	}
	
	public void removeSubcategory(String cat, String sub){
		ArrayList<String> subs = super.get(cat);
		subs.remove(sub);
	}
}
