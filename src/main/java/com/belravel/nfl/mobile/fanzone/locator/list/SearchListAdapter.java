/*
 * Backs a list of amenities, keeping only those with at least one location visible from the user's
 * seating section, sorted by Amenities.sortAmenities using the user's location. setAmenities and
 * setUserLocation each rebuild visibleAmenities, which getCount, getItem and getView then read.
 * Each row shows the amenity name and a comma-separated list of the sections of its visible
 * locations.
 */
package com.belravel.nfl.mobile.fanzone.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.android.R;
import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenities;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;

import java.util.ArrayList;

public class SearchListAdapter extends GenericListAdapter {

	
	/**
	 * amenities holds the full input; visibleAmenities is the filtered, sorted subset that the
	 * list shows, replaced by a new list on every rebuild.
	 */
	private ArrayList<Amenity> amenities, visibleAmenities;
	
	private SeatingLocation user_location;

	public SearchListAdapter(Context context, ArrayList<Amenity> amenities) {
		super(context);
		
		// Must be assigned before setAmenities below, because the rebuild reads
		// user_location.int_name.
		user_location = new SeatingLocation();

		setAmenities(amenities);
		
	}
	

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {


		if(convertView==null){
			convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, null);
		}

		Amenity a = (Amenity) getItem(position);

		format.formatTextView(convertView, R.id.locator_activity_list_item_location_name, a.name);

		// Uses the same visibility test as getVisibleAmenities, so for rows built with the same
		// user location n is at least one.
		ArrayList<Location> visibleLocations = new ArrayList<Location>();
		for (Location l: a){
			if (l.isVisibleFromSection(user_location.int_name)){
				visibleLocations.add(l);
			}
		}
		int n = visibleLocations.size();

		if (n > 0){
			StringBuffer sb = new StringBuffer();

			// For sections A, B and C this builds "Sections: A, B, C": the loop appends every
			// section but the last with a trailing separator, and the last is appended after the
			// loop with none.
			if (n==1) sb.append("Section: ");
			else sb.append("Sections: ");

			int i;
			for (i=0; i<n-1; i++){
				sb.append(visibleLocations.get(i).section);
				sb.append(", ");
			}
			sb.append(visibleLocations.get(n-1).section);

			format.formatTextView(convertView, R.id.locator_activity_list_item_location_sections, sb.toString());
		}



		return convertView;
	}
	
	
	public SeatingLocation getUserLocation(){
		return user_location;
	}
	
	
	public void setUserLocation(SeatingLocation user_loc) {
		this.user_location = user_loc;
		// Visibility depends on the user's section, so the filtered list is rebuilt here.
		getVisibleAmenities();
	}
	
	
	/**
	 * Returns the field itself, so callers see the list that the adapter uses.
	 */
	public ArrayList<Amenity> visibleAmenities(){
		return visibleAmenities;
	}
	
	
	public void setAmenities(ArrayList<Amenity> amenities){
		
		// A null input becomes an empty list, so the rebuild loop and getCount still work and the
		// list shows nothing.
		this.amenities = amenities == null ? new ArrayList<Amenity>() : amenities;
		
		getVisibleAmenities();

	}
	
	
	/**
	 * The break stops at the first visible location, so each amenity is added at most once,
	 * however many of its locations are visible.
	 */
	private void getVisibleAmenities(){

		this.visibleAmenities = new ArrayList<Amenity>();

		for(Amenity a : this.amenities){
			for(Location l : a){
				if(l.isVisibleFromSection(this.user_location.int_name)){
					visibleAmenities.add(a);
					break;
				}
			}
		}
		
		Amenities.sortAmenities(visibleAmenities, user_location);
		
	}
	


	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return this.visibleAmenities.size();
	}

	@Override
	public Object getItem(int position) {

		return this.visibleAmenities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return (getCount()==0);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	
	
}
