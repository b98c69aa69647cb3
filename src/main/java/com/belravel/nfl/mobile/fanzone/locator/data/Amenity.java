package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Amenity is a representation of an item in a stadium. One
 * amenity can have multiple locations.
 */
public class Amenity extends ArrayList<Location> implements Serializable
{
	private static final long serialVersionUID = 1101639718288496056L;
	
	private static final String NODE_LOC = "Location";
	private static final String NODE_FOOD = "Food";
	private static final String NODE_BEV = "Beverages";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_ID = "Id";
	private static final String ATTR_TYPE = "Type";
	
	public String name; // e.g. "Meet at the Court"
	public String id; // e.g. "FZ_SEA_00041"
	public Type type; // e.g. MED
	public ArrayList<String> food; // e.g. "Legs, Arms, Heart Healthy"
	public ArrayList<String> beverages; // e.g. "Alcohol, Soda"
	
	public enum Type {
		EAT, MER, GUE, MED, MEN, WOM, ELE, STA, ATM, MET, ESC, TEL, FAM, UNI, WTR, SMK, ENT, WHL, RAM;
		
		// Unknown or missing types fall back to EAT
		public static Type fromString(String string) {
			try {
				return Type.valueOf(string);
			} catch (Exception e) {
				return Type.EAT;
			}
		}
	}
	
	
	
	public Amenity(Node node)
	{
		// e.g. <Amenity Id="FZ_SEA_00905" Name="GATEWAY TO CHAMPIONS" Type="MED">
		id = node.getAttributeWithName(ATTR_ID);
		name = node.getAttributeWithName(ATTR_NAME);
		type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
		
		for (Node loc_node : node.getChildrenWithName(NODE_LOC)) {
			super.add(new Location(loc_node, this));
		}
		
		// proper way to handle these?
		if(node.hasChildWithName(NODE_FOOD)){
			food = node.getCSVTextForChild(NODE_FOOD);
		}
		else{
			food = new ArrayList<String>();
		}
		
		if(node.hasChildWithName(NODE_BEV)){
			beverages = node.getCSVTextForChild(NODE_BEV);
		}
		else{
			beverages = new ArrayList<String>();
		}
	}
	

	
	@Override
	public boolean equals(Object other){
		boolean ret = false;
		if(!(other instanceof Amenity)){
			ret = false;
		}
		else{
			Amenity otherAmentiy = (Amenity) other;
			ret = otherAmentiy.id.equals(this.id);
		}
		return ret;
	}
	
	public boolean hasMenu(){ return (food.size() > 0 || beverages.size() > 0); }
	
	public String getAllSections(){
		if(this.size() != 0){
			StringBuffer sb = new StringBuffer();
			for(int s = 0; s < this.size() - 1; s++){
				sb.append(this.get(s).section);
				sb.append(", ");
			}
			sb.append(this.get(this.size() - 1).section);
			return sb.toString();
		}
		else{
			return "";
		}
	}
}
