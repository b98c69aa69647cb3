/*
 * Shows a venue's amenities as a category drill-down list, a keyword search list, or a map, and
 * opens MenuActivity for a chosen amenity. The loading superclass supplies the venue XML to
 * loadWithNode, which builds the venue, categories and tiling data. populate then reads those
 * fields to fill the lists and the map, so it depends on loading having finished first. Title bar
 * buttons switch activityMode and setModeState shows the matching views. menuAmenity and
 * menuLocation remember the last menu opened, so the static viewMapFromMenu can snap the map to it
 * through the latest instance.
 */
package com.belravel.nfl.mobile.fanzone.locator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.data.Categories;
import com.belravel.nfl.mobile.fanzone.locator.data.Keywords;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;
import com.belravel.nfl.mobile.fanzone.locator.data.Venue;
import com.belravel.nfl.mobile.fanzone.locator.list.CategoryListAdapter;
import com.belravel.nfl.mobile.fanzone.locator.list.SearchListAdapter;
import com.belravel.nfl.mobile.fanzone.locator.map.LocatorMapView;
import com.belravel.nfl.mobile.fanzone.locator.map.data.TilingMapData;
import com.belravel.nfl.mobile.fanzone.locator.map.gl.icon.IconGroup;
import com.belravel.nfl.mobile.fanzone.locator.menu.MenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocatorActivity extends LoadingActivity implements AdapterView.OnItemClickListener, IconGroup.TilingMenuButtonTappedListener
{
	/**
	 * Key used both for the incoming intent extra and for the saved instance state, so a restored
	 * activity finds its venue the same way a freshly started one does.
	 */
	private static final String EXTRA_DATA_VENUE = "extra data venue";

	/**
	 * Set in populateViews to the newest instance; the static viewMapFromMenu and setListMode
	 * dereference it, so they must not be called before populateViews has run.
	 */
	private static LocatorActivity INSTANCE;
	
	
	
	
	private Categories categories;
	private Venue data;
	
	private View viewCategories;
	private View viewMap;
	private View viewSearch;
	private ListView listCategories;
	private ListView listSearch;
	private View buttonCategories;
	private View buttonSearch;
	private View buttonMap;
	private LocatorMapView map;
	private InputMethodManager inputMethodManager;

	private View viewTitlebar;

	private Button buttonSearchSection;

	private Button buttonCategorySection;

	private AutoCompleteTextView inputSearchQuery;

	private SearchListAdapter adapterSearch;

	private CategoryListAdapter adapterCategories;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	 // The venue is read before calling the superclass, so the field is already set when the
    	 // superclass's creation steps run.
    	 Intent it = super.getIntent();
    	 if(it.hasExtra(EXTRA_DATA_VENUE))
    	 {
    		 data = (Venue)it.getSerializableExtra(EXTRA_DATA_VENUE);
    	 }
        
    	super.onCreate(savedInstanceState);
    	
        
    }
    
    /**
     * Save the venue data to the current bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	if(data != null)
    		outState.putSerializable(EXTRA_DATA_VENUE, data);
    }

	@Override
	protected String getLoadingUrl() 
	{
		Resources res = this.getResources();
		
		// Joins three string resources in order: base URL, venue path, venue id.
		StringBuilder builder = new StringBuilder(res.getString(R.string.venue_base_url));
		builder.append(res.getString(R.string.LOADING_PATH_VENUE));
		builder.append(res.getString(R.string.venue_id));
		
		return builder.toString();
	}

	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_VENUE;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.amenity_index;
	}

	@Override
	public void loadWithNode(Node rootNode) 
	{
		// The venue must be built first, because the categories on the next line take its
		// keywords.
		data = new Venue(rootNode);
		categories = new Categories(NodeFactory.nodeFromRawXmlResource(this, R.raw.categories), data.keywords);
		DLog.v("Parsing tiling data");
		tilingData = new TilingMapData(NodeFactory.nodeFromRawXmlResource(this, R.raw.concessions_tiles), this);
		
		DLog.v("Done parsing tiling data");
	}
	
	TilingMapData tilingData;

	@Override
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}

	@Override
	protected void populateTitlebar() 
	{
		viewTitlebar = inflate.inflate(R.layout.fanzone_locator_activity_titlebar_segmented, null);
		titlebar.setLeftView(viewTitlebar);
		
		buttonCategories = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories);
		buttonSearch = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search);
		
		
		buttonMap = titlebar.setRightTextButton("Map",this,R.drawable.titlebar_toggle_button_wide_state);
		// Stays disabled until populate has wired the views, since its click handler calls
		// setModeState on views that do not exist yet.
		buttonMap.setEnabled(false);
		
		
	}
	
	
	private Amenity menuAmenity;
	private Location menuLocation;
	
	/**
	 * True while the map was opened from the menu screen; onBackButtonPressed then reopens the
	 * menu instead of returning to a list.
	 */
	private boolean viewingMapFromMenu;
	
	@Override
	protected void populateViews() 
	{
		
		INSTANCE = this;
		viewingMapFromMenu = false;
		setContentView(R.layout.fanzone_locator_activity);
		inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		// Both modes start as SEARCH, so the map toggle returns to the search list until the user
		// picks categories.
		activityMode = searchMode = ActivityMode.SEARCH;
		
		LocatorMapView t = (LocatorMapView)this.findViewById(R.id.locator_activity_map);
		t.pauseSurfaceView();
		
		super.populateViews();
	}

	@Override
	protected void populate() 
	{
		//populate the search tab's categories list
		viewCategories = this.findViewById(R.id.locator_activity_view_categories);
		viewMap = this.findViewById(R.id.locator_activity_view_map);
		viewMap.setVisibility(View.GONE);
		viewSearch = this.findViewById(R.id.locator_activity_view_search);
		
		
		listCategories = (ListView) this.findViewById(R.id.locator_activity_list_categories);
		// Runs before the category adapter is built, so empty categories are removed before the
		// list first shows.
		setUtilizedCategories(categories, data.keywords);
		adapterCategories = new CategoryListAdapter(this, categories, data.amenities.getAllAmenities());
		listCategories.setAdapter(adapterCategories);
		listCategories.setOnItemClickListener(this);

		buttonCategorySection = (Button) this.findViewById(R.id.locator_activity_input_categories_section);
		buttonCategorySection.setOnClickListener(this);
		
		listSearch = (ListView) this.findViewById(R.id.locator_activity_list_search);
		
		adapterSearch = new SearchListAdapter(this, data.amenities.getAllAmenities());
		adapterSearch.setAmenities(data.amenities.getAllAmenities());
		listSearch.setAdapter(adapterSearch);
		listSearch.setOnItemClickListener(this);
		listSearch.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Hides the soft keyboard as soon as the results are touched; returning false lets
				// the list still scroll and take the click.
				if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
	        		inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0); 
				return false;
			}
			
		});
		
		inputSearchQuery = (AutoCompleteTextView) this.findViewById(R.id.locator_activity_input_search_query);
		inputSearchQuery.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Filters the results again on every edit, so the list and the map follow each
				// keystroke.
				updateSearchQuery();
			}
		});
		
		ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, data.keywords.getAllKeywords());
		autocompleteAdapter.setNotifyOnChange(true);
		inputSearchQuery.setAdapter(autocompleteAdapter);
		
		buttonSearchSection = (Button) this.findViewById(R.id.locator_activity_input_search_section);
		buttonSearchSection.setOnClickListener(this);
		
		map = (LocatorMapView) this.findViewById(R.id.locator_activity_map);
		
		map.setAmenities(data.amenities.getAllAmenities());
		map.setTilingMenuButtonListener(this);
		map.setTilingData(tilingData);
		map.setParentActivity(this);
		
		map.setLevelData(data.levels);
		
		// Shows the views for the SEARCH mode set in populateViews and gives the map the search
		// adapter's visible amenities.
		setModeState();
		
		buttonCategories.setOnClickListener(this);
		buttonSearch.setOnClickListener(this);
		buttonMap.setOnClickListener(this);		
		buttonMap.setEnabled(true);
	}



	public void onPan(float dx, float dy)
	{
		
	}

	public void onTap(float x, float y)
	{
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View component, int position, long index) 
	{
		// The keyboard is closed first, whichever list was tapped.
		if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
    		inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);

		// The category list drills down one level per tap: category, then subcategory, then
		// amenity.
		if(adapterView.equals(listCategories))
		{
			switch(adapterCategories.getMode())
			{
			case CATEGORY:
				adapterCategories.setSubcategoryMode((String)adapterCategories.getItem(position));
				listCategories.invalidateViews();
				break;
				
			case SUBCATEGORY:
				// The subcategory name, lowercased, is used as a keyword query; for example "Beer"
				// looks up "beer" in the venue keywords.
				String query = ((String)adapterCategories.getItem(position)).toLowerCase();
				ArrayList<Amenity> amenities = new ArrayList<Amenity>(data.keywords.getList(query));
				adapterCategories.setAmenitiesMode(amenities);

				// The map shows only the amenities now listed, so it matches the drill-down.
				map.setAmenities(adapterCategories.visibleAmenities());
				listCategories.invalidateViews();
				break;
				
			case AMENITIES:
				menuAmenity = (Amenity)adapterCategories.getItem(position);
				// The amenity's first location is the one passed to the menu and later used by
				// viewMapFromMenu.
				menuLocation = menuAmenity.get(0);
				
				// When the user's seating location has int_name 0, the menu gets every section of
				// the amenity instead of the single location's section.
				startMenuActivity(menuAmenity, menuLocation,false,adapterCategories.getUserLocation().int_name == 0);
				

				break;
			default:
				break;
			}
		}
		else if(adapterView.equals(listSearch))
		{
			menuAmenity = (Amenity)adapterSearch.getItem(position);
			menuLocation = menuAmenity.get(0);
			
			startMenuActivity(menuAmenity,menuLocation,false,adapterSearch.getUserLocation().int_name == 0);
			
		}
	}

	@Override
	public void onClick(View v) 
	{
		
		if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
    		inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		
		if(v.equals(buttonCategories))
		{
			// The list buttons set searchMode as well, so it always holds the last list mode for
			// the map toggle to return to.
			searchMode = activityMode = ActivityMode.CATEGORIES;
			
		
			setModeState();
		}
		else if(v.equals(buttonSearch))
		{
			searchMode = activityMode = ActivityMode.SEARCH;
			
			setModeState();
		}
		else if(v.equals(buttonMap))
		{
			// The map button toggles: from MAP it goes back to the last list mode, otherwise it
			// goes to MAP; for example after choosing Categories, two taps show the map and then
			// the categories list again.
			if(this.activityMode == ActivityMode.MAP)
				activityMode = searchMode;
			else
				activityMode = ActivityMode.MAP;
			
			
			setModeState();
		}
		else if(v.equals(buttonSearchSection))
		{
			selectSection(true);
		}
		else if(v.equals(buttonCategorySection))
		{
			selectSection(false);
		}
		else
			super.onClick(v);
	}
	
	/**
	 * Makes the visible views and the selected title bar buttons match activityMode; the list
	 * modes also push their adapter's visible amenities to the map.
	 */
	public void setModeState()
	{
		
		switch(activityMode)
		{
		case MAP:
			viewCategories.setVisibility(View.INVISIBLE);
			viewMap.setVisibility(View.VISIBLE);
			map.setVisibility(View.VISIBLE);
			
			
			viewSearch.setVisibility(View.INVISIBLE);
			
			// Only the map button is marked here; the list buttons keep their selected state.
			buttonMap.setSelected(true);
			break;
		case CATEGORIES:
			viewCategories.setVisibility(View.VISIBLE);
			viewMap.setVisibility(View.GONE);
			map.setVisibility(View.GONE);
			
			viewSearch.setVisibility(View.INVISIBLE);
			
			buttonCategories.setSelected(true);
			buttonSearch.setSelected(false);
			buttonMap.setSelected(false);
			// Map pins are reset to the categories adapter's current amenities, since the search
			// tab may have changed them.
			map.setAmenities(adapterCategories.visibleAmenities());
			
			break;
		case SEARCH:
			viewCategories.setVisibility(View.INVISIBLE);
			viewMap.setVisibility(View.GONE);
			map.setVisibility(View.GONE);
			
			viewSearch.setVisibility(View.VISIBLE);
			
			buttonCategories.setSelected(false);
			buttonSearch.setSelected(true);
			buttonMap.setSelected(false);
			map.setAmenities(adapterSearch.visibleAmenities());
			break;
		default: break;
		}
	}
	
	private enum ActivityMode
	{
		MAP,
		CATEGORIES,
		SEARCH
	}
	
	private ActivityMode activityMode;
	private ActivityMode searchMode;
	
	/**
	 * Opens a SectionPicker dialog; search chooses whether OK updates the search tab's section
	 * button and adapter or the categories tab's. Cancel changes nothing.
	 */
	private void selectSection(boolean search)
	{

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		final SectionPicker picker = new SectionPicker(this);
		

		b.setView(picker);
		

		if(search)
		{
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{    
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{  
					// A picker type of "Section" looks in the sections map; any other type looks
					// in the suites map.
					SeatingLocation location = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
					updateSearchSectionOrSuite(location);
				}
			});  
		}
		else
		{
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{    
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{  
					SeatingLocation location = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
					updateCategorySectionOrSuite(location);
				}
			});  
		}
		
		b.setNegativeButton("Cancel", null);  
		
		
		b.create().show(); 
		
	}
	
	/**
	 * Looks up the seating location for a section or suite name, or an empty location if none matches.
	 */
	private SeatingLocation seatingLocationFromSection(boolean isSection, String section)
	{
		// The result is never null: a name missing from the chosen map gives a new empty
		// SeatingLocation.
		SeatingLocation result = null;
		
		//determine the seating location
		if(isSection)
		{
			result = data.seating.sections_map.get(section);
		}
		else
		{
			result = data.seating.suites_map.get(section);
		}
	
		if(result == null)
		{
			result = new SeatingLocation();
		}
		
		DLog.v("Found location: " + result.name + " is suite: " + result.is_suite);
		
		
		return result;
		
	}
	
	private void updateSearchSectionOrSuite(SeatingLocation result)
	{
		// The button label reads "Suite " or "Section " followed by the location name, e.g.
		// "Section 112".
		if(result.is_suite)
			buttonSearchSection.setText("Suite " + result.name);
		else
			buttonSearchSection.setText("Section " + result.name);
		
		// The adapter gets the location so its rows and getUserLocation reflect the user's seat;
		// invalidateViews redraws the rows.
		adapterSearch.setUserLocation(result);
		listSearch.invalidateViews();
		
		setSection(result);
	}
	
	private void updateCategorySectionOrSuite(SeatingLocation result)
	{
		if(result.is_suite)
			buttonCategorySection.setText("Suite " + result.name);
		else
			buttonCategorySection.setText("Section " + result.name);
		
		adapterCategories.setUserLocation(result);
		listCategories.invalidateViews();
		
		setSection(result);
	}
	
	/**
	 * Moves the map's seating marker only when the name has an entry in the suites or sections map
	 * that matches is_suite; otherwise the map keeps its current location.
	 */
	private void setSection(SeatingLocation location)
	{
		String sectionId = location.name;
		//determine the seating location
		
		if(location.is_suite)
		{
			if(data.seating.suites_map.containsKey(sectionId))
			{
				this.map.setSeatingLocation((data.seating.suites_map.get(sectionId)));
			}
		}
		else
		{
			if(data.seating.sections_map.containsKey(sectionId))
			{
				this.map.setSeatingLocation(data.seating.sections_map.get(sectionId));
			}
		}
	}

	private void updateSearchQuery() 
	{
		// The query is lowercased before lookup, the same way subcategory names are turned into
		// keyword queries.
		String q = inputSearchQuery.getText().toString().toLowerCase();
		
		ArrayList<Amenity> amenitiesToUse = new ArrayList<Amenity>();
		
		// An empty query shows every amenity instead of running an empty keyword lookup.
		if(q.length() == 0)
			amenitiesToUse.addAll(data.amenities.getAllAmenities());
		else
			amenitiesToUse.addAll(data.keywords.getList(q));
		
		adapterSearch.setAmenities(amenitiesToUse);
		// The map takes the adapter's visible amenities, not the raw list, so both show the same
		// set.
		map.setAmenities(adapterSearch.visibleAmenities());
		
		listSearch.invalidateViews();
	}
	
	private void setUtilizedCategories(Categories categories, Keywords keywords)
	{
		Map<String, ArrayList<String>> categoriesToRemove = new HashMap<String, ArrayList<String>>();
		
		for(String category : categories.getCategories())
		{
	
			ArrayList<String> subCategoriesToRemove = new ArrayList<String>();
			
			// Each subcategory name is lowercased and checked against the venue keywords.
			for(String subcategory : categories.get(category))
			{
				String query = subcategory.toLowerCase();
				
				ArrayList<Amenity> amenities = new ArrayList<Amenity>(keywords.getList(query));
				
				if(amenities.isEmpty())
				{
					subCategoriesToRemove.add(subcategory);
				}
			}
			
			if(!subCategoriesToRemove.isEmpty())
			{
				categoriesToRemove.put(category, subCategoriesToRemove);
			}
			
			
			// A category whose subcategory list is empty is removed from categories.
			if(categories.get(category).isEmpty())
			{
				categories.removeCategory(category);
			}
		}
	}

    public void showMapSpinner() 
    {
    	super.postShowSpinner();
    }
    
    public void hideMapSpinner()
    {
    	super.postHideSpinner();
    }

    public static void viewMapFromMenu()
    {
    	// Reopens the map on the amenity and location last passed to startMenuActivity.
    	INSTANCE.instanceViewMapFromMenu();
    }
    
    public static void setListMode()
    {
    	// Leaves the map and shows the list mode that was last chosen.
    	INSTANCE.activityMode = INSTANCE.searchMode;
		INSTANCE.setModeState();
    }
    
    private void instanceViewMapFromMenu()
    {
    	// The flag makes the next back press on the map reopen the menu.
    	viewingMapFromMenu = true;
    	 map.snapTo(menuAmenity, menuLocation);
    	 
    	 activityMode = ActivityMode.MAP;
    	 setModeState();
    }
    
    private void startMenuActivity(Amenity amenity, Location location,boolean supressMapButton,boolean useAllSections)
    {
    	// Stored so a later viewMapFromMenu or back press can find this amenity and location
    	// again.
    	menuAmenity = amenity;
		menuLocation = location;
    	Intent i = new Intent(this, MenuActivity.class);
		i.putExtra("menu activity extra beverages", amenity.beverages);
		i.putExtra("menu activity extra food", amenity.food);
		i.putExtra("menu activity extra text", amenity.name);
		i.putExtra("menu activity extra hide button", supressMapButton);
		
		// useAllSections picks between the single location's section as a string and the amenity's
		// full section list.
		if(!useAllSections)
		i.putExtra("menu activity extra section", String.valueOf(location.section));
		else
		{
			i.putExtra("menu activity extra section",amenity.getAllSections());
		}
		startActivity(i);
    }
    

    
   @Override
   public void onBackPressed()
   {
	   // The system back behaviour runs only when onBackButtonPressed did not handle the press.
	   if(!this.onBackButtonPressed())
	   {
		   super.onBackPressed();
	   }
   }

   
	/**
	 * Returns true when back was used inside the screen: leaving the map, or going up one
	 * drill-down level. It returns false before the venue has loaded and at the top category
	 * level, so the activity is allowed to close.
	 */
	public boolean onBackButtonPressed()
	{
		boolean result = false;
		
		if(data != null)
		{
		
			switch(this.activityMode)
			{
			case MAP:
				if(viewingMapFromMenu)
				{
					viewingMapFromMenu = false;
					
					// Going back from a map opened from the menu reopens that menu with all
					// sections and its map button shown.
					startMenuActivity(menuAmenity,menuLocation,false,true);
				}
				else
				{
					activityMode = searchMode;
					setModeState();
				}
				
				result = true;
				break;
			case CATEGORIES:
				switch(adapterCategories.getMode())
				{
				case SUBCATEGORY:
					adapterCategories.setCategoryMode();
					listCategories.invalidateViews();
					result = true;
					break;
				case AMENITIES:
					// Going up from amenities to subcategories also restores the map pins to what
					// that level lists.
					adapterCategories.setSubcategoryMode();	
					map.setAmenities(adapterCategories.visibleAmenities());
					listCategories.invalidateViews();
					result = true;
					break;
				default:
					break;
				}
			default: break;
			}
		}
		
		return result;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_locator;
	}
	

	
	@Override
	public void onTilingMenuButtonTapped(Location location)
	{
		
		// A tap on a map tile button opens the menu for that location's amenity with the map
		// button hidden and only that location's section.
		startMenuActivity(location.parentAmenity, location,true,false);
		
	}


}
