package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Amenities extends HashMap<String, Amenity> implements Serializable
{
	private static final long serialVersionUID = -5936630567525739957L;
	
	private static final String NODE_AMEN = "Amenity";
	
	private ArrayList<Amenity> amenities = new ArrayList<Amenity>();

	public Amenities(Node node)
	{
		// Every child is kept in the list in document order, but the map is keyed by id, so a
		// duplicate id stays twice in the list and only the later one in the map.
		for (Node amen_node : node.getChildrenWithName(NODE_AMEN)) {
			Amenity amenity = new Amenity(amen_node);
			amenities.add(amenity);
			super.put(amenity.id, amenity);
		}
	}
	
	public ArrayList<Amenity> getAllAmenities(){
		return amenities;
	}
	
	public static void sortAmenities(ArrayList<Amenity> amenities, SeatingLocation user_location) {
		LocationComparator location_comp = new LocationComparator(user_location);

		// Each amenity's locations are sorted first so that get(0) is its closest instance, which
		// AmenityComparator relies on; swapping these two steps would rank amenities by an
		// arbitrary instance.
		for (Amenity amenity : amenities) {
			Collections.sort(amenity, location_comp);
		}
		
		Collections.sort(amenities, new AmenityComparator(user_location));
	}

	
	private static class AmenityComparator implements Comparator<Amenity>{
		private LocationComparator location_comp;
		
		public AmenityComparator(SeatingLocation user_location){
			this.location_comp = new LocationComparator(user_location);
		}
		
		
		/**
		 * Compares two amenities based on the closeness of their first
		 * instances on the field.
		 * 
		 * @return >0 if object2 is closer than object1. <0 if object1
		 * is closer than object2. 0 if they are the same location.
		 */
		@Override
		public int compare(Amenity object1, Amenity object2) {
			// An amenity with no locations can't be placed, so if either side is empty the pair
			// falls back to name order.
			if(object1.size() >= 1 && object2.size() >= 1){
				return location_comp.compare(object1.get(0), object2.get(0));
			}
			else{
				return object1.name.compareTo(object2.name);
			}
		}
	}
	
	
	/**
	 * Compares the closeness to the user of two seating
	 * locations on the field.
	 */
	private static class LocationComparator implements Comparator<Location>{
		private SeatingLocation user_location;
		private int user_radial;
		
		public LocationComparator(SeatingLocation user_location){
			this.user_location = user_location;
			this.user_radial = user_location.radial;
		}
		
		@Override
		public int compare(Location object1, Location object2) {
			int ret = -1;
			
			// If there was an error with the user radial
			if(user_radial < 0 || user_radial > 360 
					|| (object1.radial < 0 || object1.radial > 360)
					|| (object2.radial < 0 || object2.radial > 360)){
				// Radials are only usable within 0..360, so any value outside that range gives
				// name order.
				ret = object1.name.compareTo(object2.name);
				
				//TODO log this error
			}
			else{
				// Locations on the user's level sort first, and two off-level locations sort by
				// name whatever their radials.
				int user_level = user_location.level;
				int level1 = object1.level;
				int level2 = object2.level;
				
				// easy cases:
				if(user_level == level1 && user_level != level2){
					// if both are different levels (and level1 matches user)
					ret = -1;
				}
				else if(user_level == level2 && user_level != level1){
					ret = 1;
				}
				else if(user_level != level1 && user_level != level2){
					ret = object1.name.compareTo(object2.name);
				}
				else{
					// both on same level. find closer by radial distance
					int radial1 = object1.radial;
					int radial2 = object2.radial;
					int distance1 = getDistance(user_radial, radial1);
					int distance2 = getDistance(user_radial, radial2);
					
					if(distance1 < distance2){
						ret = -1;
					}
					else if(distance2 < distance1){
						ret = 1;
					}
					else{
						ret = object1.name.compareTo(object2.name);
					}
				}
			}
			
			return ret;
		}
		

		/**
		 * Calculates the distance in degrees between the two radial values.
		 * 
		 * @return an integer between 0 and 180
		 */
		private static int getDistance(int user_radial, int radial){
			int ret;
			
			// When both radials lie in the same half, the plain difference is under 180. Otherwise
			// the gap may wrap past 0/360: user 350 and radial 10 give 340, which is reported as
			// 20.
			if(user_radial >= 0 && user_radial < 180){
				if(radial >= 0 && radial < 180){
					// typical case
					ret = Math.abs(user_radial - radial);
				}
				else{
					int unadjusted = Math.abs(user_radial - radial);
					ret = (unadjusted > 180 ? (360 - unadjusted) : unadjusted);
				}
			}
			else{
				if(180 <= radial && radial < 360){
					// typical case
					ret = Math.abs(user_radial - radial);
				}
				else{
					int unadjusted = Math.abs(user_radial - radial);
					ret = (unadjusted > 180 ? (360 - unadjusted) : unadjusted);
				}
			}
			
			return ret;
		}
	}


}
