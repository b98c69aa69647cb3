/*
 * Reads one placement of an amenity from an XML node: level, radial, section and an x,y point,
 * with the name taken from the owning amenity. Equality compares name, level, section, x and y, so
 * radial and the parent object are ignored.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Location is a representation of an x,y,radial point in a stadium
 * that uniquely identifies one amenity.
 */
public class Location implements Serializable
{	
	private static final long serialVersionUID = 1189123129L;
	
	private static final String ATTR_SEC = "Section";
	private static final String ATTR_LVL = "Level";
	private static final String ATTR_RAD = "Radial";
	private static final String ATTR_X   = "X";
	private static final String ATTR_Y   = "Y";
	
	public String section; // e.g. 136
	public float  x;       // e.g. 0.75
	public float  y;       // e.g. 0.25
	public int    radial;  // e.g. 315
	public int    level;   // e.g. 3

	public Amenity parentAmenity;
	public String name;
	
	public Location(Node node, Amenity parentAmenity)
	{
		this.parentAmenity = parentAmenity;
		// parentAmenity must be non-null because its name is read here.
		name = parentAmenity.name;
		level   = node.getIntAttributeWithName(ATTR_LVL, -1);
		radial  = node.getIntAttributeWithName(ATTR_RAD, -1);
		x       = node.getFloatAttributeWithName(ATTR_X, 0);
		// y is stored inverted
		y       = 1 - node.getFloatAttributeWithName(ATTR_Y, 0);
		section = node.getAttributeWithName(ATTR_SEC);
	}
	
	public boolean isVisibleFromSection(int target_section){ return true; }
	
	@Override
	public boolean equals(Object other){
		boolean ret = false;
		// A null argument fails instanceof, so equals(null) is false; floats are matched exactly
		// with ==.
		if(other instanceof Location){
			Location otherLocation = (Location) other;
			if(otherLocation.name.equals(this.name) && otherLocation.level == this.level && 
					(otherLocation.section == null ? this.section == null : otherLocation.section.equals(this.section)) &&
					otherLocation.x == this.x &&
					otherLocation.y == this.y ){
				ret = true;
			}
		}
		else{
			ret = false;
		}
		return ret;
	}


}
