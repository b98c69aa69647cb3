/*
 * Describes one seating section or suite: its name, a numeric form of that name, the suite flag,
 * level, radial and an x,y point. Instances come from an XML node, a copy of another instance, or
 * a bare name and number; getLocationId builds a prefixed id from a number and a type.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Class to represent a seating location such as a Section or Suite.
 */
public class SeatingLocation implements Serializable {

	private static final long serialVersionUID = -8508936927876951192L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_SUITE = "IsSuite";
	private static final String ATTR_LEVEL = "Level";
	private static final String ATTR_RAD = "Radial";
	private static final String ATTR_X   = "X";
	private static final String ATTR_Y   = "Y";

	public String name;
	public int int_name;
	public boolean is_suite;
	public int level;
	public float x, y;
	public int radial;
	
	public SeatingLocation(Node node) {
		x       = node.getFloatAttributeWithName(ATTR_X, 0);
		y       = node.getFloatAttributeWithName(ATTR_Y, 0);
		radial  = node.getIntAttributeWithName(ATTR_RAD, -1);
		level   = node.getIntAttributeWithName(ATTR_LEVEL, -1);
		name    = node.getAttributeWithName(ATTR_NAME);
		is_suite  = node.getBooleanAttributeWithName(ATTR_SUITE);
		
		// A name like "136" gives 136; a non-numeric or null name gives 0, the same as a section
		// named "0".
		try{
			int_name = Integer.parseInt(name);
		}
		catch(NumberFormatException e){
			int_name = 0;
		}
	}

	/**
	 * Copy constructor
	 */
	public SeatingLocation(SeatingLocation loc){
		this.x = loc.x;
		this.y = loc.y;
		this.radial = loc.radial;
		this.level = loc.level;
		this.name = loc.name;
		this.is_suite = loc.is_suite;
		this.int_name = loc.int_name;
	}
	
	/**
	 * Level, radial and x,y stay at Java's default 0, not the -1 fallbacks the node constructor
	 * passes for level and radial.
	 */
	public SeatingLocation(String name, int int_name, boolean is_suite){
		this.name = name;
		this.is_suite = is_suite;
		this.int_name = int_name;
	}

	public SeatingLocation() {
		name = "0";
		is_suite = false;
		int_name = 0;
	}
	
	public enum SeatingLocationType { SECTION, SUITE }
	
    /**
     * Example: ("136", SECTION) gives "SEC_136"; a null type throws NullPointerException at the
     * switch.
     */
    public static String getLocationId(String number, SeatingLocationType type) {
        String id;
        switch (type) {
            case SECTION:
                id = "SEC_" + number;
                break;
            case SUITE:
                id = "SUI_" + number;
                break;
            default:
                id = "";
                break;
        }
        return id;
    }
}
