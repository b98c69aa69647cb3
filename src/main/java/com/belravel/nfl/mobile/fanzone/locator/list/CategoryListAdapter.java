/*
 * Backs one list that switches among three modes: category names, the subcategory names of a
 * chosen category, and amenities. getCount, getItem, getItemViewType and getView all branch on the
 * current mode, so the list follows whichever mode setter ran last. In amenities mode only
 * amenities with at least one location visible from the user's seating section are shown, sorted
 * against that location. The filtered list is rebuilt whenever the amenity source or the user
 * location changes. The subcategory list is loaded only by setSubcategoryMode(String).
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
import com.belravel.nfl.mobile.fanzone.locator.data.Categories;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;

import java.util.ArrayList;

public class CategoryListAdapter extends GenericListAdapter {

	
	/**
	 * amenities is the current source, visibleAmenities its filtered and sorted subset, and
	 * allAmenities the constructor's full list that the category and no-argument subcategory
	 * setters restore.
	 */
	private ArrayList<Amenity> amenities, visibleAmenities, allAmenities;
	
	private Categories categories;
	private ArrayList<String> subcategories;
	private Mode mode;
	
	private SeatingLocation user_location;
		

	public enum Mode{
		CATEGORY,
		SUBCATEGORY,
		AMENITIES
	}
	
	public CategoryListAdapter(Context context, Categories categories, ArrayList<Amenity> allAmenities) {
		super(context);
		this.allAmenities = allAmenities;
		this.categories = categories;
		this.mode = Mode.CATEGORY;

		// Gives the filter a section to test against before setUserLocation is called.
		user_location = new SeatingLocation();
		
		setAmenities(allAmenities);

	}
	

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		
		switch(mode){
		
			case CATEGORY:
			case SUBCATEGORY:
				if(convertView==null){
					convertView = inflate.inflate(R.layout.fanzone_locator_list_pick_list_item, null);
				}

				String s = (String) getItem(position);
				format.formatTextView(convertView, R.id.list_pick_list_item_label, s);
				
				break;
				
			case AMENITIES:
				if(convertView==null){
					convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, null);
				}

				Amenity a = (Amenity) getItem(position);
				
				format.formatTextView(convertView, R.id.locator_activity_list_item_location_name, a.name);

				// Only locations visible from the user's section are listed, so visible sections
				// 101 and 104 give "Sections: 101, 104" and a single one gives "Section: 101".
				ArrayList<Location> visibleLocations = new ArrayList<Location>();
				for (Location l: a){
					if (l.isVisibleFromSection(user_location.int_name)){
						visibleLocations.add(l);
					}
				}
				int n = visibleLocations.size();

				if (n > 0){
					StringBuffer sb = new StringBuffer();

					if (n==1) sb.append("Section: ");
					else sb.append("Sections: ");

					int i;
					// Stops at n-1 so the last section is appended after the loop without a
					// trailing comma.
					for (i=0; i<n-1; i++){
						sb.append(visibleLocations.get(i).section);
						sb.append(", ");
					}
					sb.append(visibleLocations.get(n-1).section);

					format.formatTextView(convertView, R.id.locator_activity_list_item_location_sections, sb.toString());
				}

				break;
		}
		
		
		
		return convertView;
	}

	
	public SeatingLocation getUserLocation(){
		return user_location;
	}
	
	public void setUserLocation(SeatingLocation user_loc) {
		this.user_location = user_loc;
		// Refilters so the visible amenities and their order match the new section.
		getVisibleAmenities();
	}
	
	
	public void setAmenitiesMode(ArrayList<Amenity> amenities) {
		this.mode = Mode.AMENITIES;
		setAmenities(amenities);
	}
	
	
	private void setAmenities(ArrayList<Amenity> amenities){
		
		// Null becomes an empty list, so the filter loop and getCount see zero amenities instead
		// of null.
		this.amenities = amenities == null ? new ArrayList<Amenity>() : amenities;
		
		getVisibleAmenities();

	}	
	
	public ArrayList<Amenity> visibleAmenities(){
		return visibleAmenities;
	}
	
	/**
	 * Keeps an amenity if any of its locations is visible; the break stops after the first match,
	 * so each amenity is added at most once.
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

	

	public void setSubcategoryMode(String category) {

		this.subcategories = categories.get(category);
		mode = Mode.SUBCATEGORY;

	}
	
	
	
	/**
	 * Leaves subcategories as last set by setSubcategoryMode(String) and only resets the amenity
	 * source to the full list.
	 */
	public void setSubcategoryMode() {

		mode = Mode.SUBCATEGORY;
		setAmenities(this.allAmenities);

	}

	public void setCategoryMode() {
		mode = Mode.CATEGORY;
		setAmenities(this.allAmenities);
	}
	
	
	public Mode getMode(){
		return mode;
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
		
		int size;
		
		// Each mode counts its own source, matching the list getItem indexes for the same mode.
		switch(mode){
		case SUBCATEGORY:
			size = this.subcategories.size();
			break;
			
		case AMENITIES:
			size = this.visibleAmenities.size();
			break;
			
		default:
		case CATEGORY:
			size = this.categories.getCategories().size();
			break;
		}

		
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object o;
		switch(mode){
		case SUBCATEGORY:
			o = this.subcategories.get(position);
			break;

		case AMENITIES:
			o = this.visibleAmenities.get(position);
			break;

		default:
		case CATEGORY:
			o = this.categories.getCategories().get(position);
			break;
		}


		return o;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		
		int type;
		
		// Amenity rows use a different layout from label rows, so they get type 1 and labels type
		// 0. Both values stay below getViewTypeCount so recycled views come from a row of the same
		// layout.
		switch(mode){
		
		case AMENITIES:
			type = 1;
			break;
		
		case SUBCATEGORY:
		case CATEGORY:
		default:
			type = 0;
			break;
		}
		
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// True in amenities mode when no amenity has a location visible from the user's section.
		return (getCount()==0);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	
	
}
