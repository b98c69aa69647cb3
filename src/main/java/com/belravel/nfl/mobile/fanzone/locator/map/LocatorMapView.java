/*
 * Hosts the tiled map and the level selector and keeps the two in step. Map ids are numeric
 * strings, and map "1" matches selector index 0; levelId is used as the map's zoom level. Every
 * change of map or level goes through setMapAndLevelId, which raises changingMaps, passes the ids
 * to the map, moves the selector dot, sets the zoom buttons and rebuilds the icons. While
 * changingMaps is set, button taps and selector changes are ignored; the renderer's reload
 * callback clears it and hides the spinner. setParentActivity must be called before a zoom tap or
 * a reload callback, since both use parent_activity.
 */
package com.belravel.nfl.mobile.fanzone.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.android.R;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.nfl.mobile.fanzone.locator.LocatorActivity;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.data.Levels;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;
import com.belravel.nfl.mobile.fanzone.locator.map.data.TilingMapData;
import com.belravel.nfl.mobile.fanzone.locator.map.gl.TilingMapView;
import com.belravel.nfl.mobile.fanzone.locator.map.gl.TilingMapViewRenderer;
import com.belravel.nfl.mobile.fanzone.locator.map.gl.icon.IconGroup;

import java.util.ArrayList;
import java.util.List;

public class LocatorMapView extends FrameLayout implements FlingerListener, View.OnClickListener, TilingMapViewRenderer.TilingMapViewRendererReloadListener {

	private LocatorActivity parent_activity;
	
	private Button prevLevelButton;
	private Button nextLevelButton;
	private VenueLevelSelecterView level_selecter;
	private TilingMapView map;
	
	private View button_zoom_in, button_zoom_out;
	
	private String levelId, mapId;
	
	private ArrayList<Amenity> amenities;
	
	/**
	 * Set only in setMapAndLevelId when an id actually changes, and cleared only in
	 * onTilingMapViewRendererReload.
	 */
	private boolean changingMaps;	// flag to identify that we are changing maps
	
	public LocatorMapView(Context context) {
		super(context);
		init(context);
	}
	
	public LocatorMapView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	public LocatorMapView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) 
	{
		
		changingMaps = false;
		
		amenities = new ArrayList<Amenity>();
		
		View v = LayoutInflater.from(context).inflate(R.layout.fanzone_locator_map_view, null);
		
		super.addView(v);
		
		level_selecter = (VenueLevelSelecterView)v.findViewById(R.id.locator_map_view_level_selecter);
		
		// set the flinger listener to be ourselves
		level_selecter.setFlingerListener(this);
		
		// map, level_selecter and amenities must all exist before the call below, because
		// setMapAndLevelId and setupIcons use them. mapId is still null at that point, so the call
		// always goes through.
		map = (TilingMapView)v.findViewById(R.id.locator_map_view_map);
		
		// the initial map to load
		setMapAndLevelId("1", "1");
		
		// listen for when the map is done loading
		map.setReloadListener(this);
		
		prevLevelButton = (Button)level_selecter.findViewById(R.id.locator_level_selecter_prev);
		nextLevelButton = (Button)level_selecter.findViewById(R.id.locator_level_selecter_next);
		
		prevLevelButton.setOnClickListener(this);
		nextLevelButton.setOnClickListener(this);
		
		button_zoom_in = v.findViewById(R.id.locator_map_view_button_zoom_in);
		// The zoom buttons may be absent from the layout, hence the null checks. They were still
		// null during the initial setMapAndLevelId, so their first states are set here, with zoom
		// out disabled at level "1".
		if (button_zoom_in != null){
			button_zoom_in.setOnClickListener(this);
			button_zoom_in.setEnabled(true);
		}
		
		button_zoom_out = v.findViewById(R.id.locator_map_view_button_zoom_out);
		if (button_zoom_out != null){
			button_zoom_out.setOnClickListener(this);
			button_zoom_out.setEnabled(false);
		}
		
	}
	
	public void setTilingData(TilingMapData data) {
		map.setData(data);
	}
	
	public void setLevelData(Levels levels) {
		level_selecter.setData(levels.getNamesArray());
	}
	
	public void setSeatingLocation(SeatingLocation location) {
	}
	
	public void snapTo(Amenity amenity, Location location)
	{
		// the map id is the location's level
		String mapId = String.valueOf(location.level);
		
		// Snapping always uses level "2". For location.level 3, with map "3" and level "1" shown,
		// this calls setMapAndLevelId("3", "2"). The location is selected whether or not a reload
		// happened.
		if (!this.mapId.equals(mapId) || !this.levelId.equals("2"))
		{
			setMapAndLevelId(mapId, "2");
		}
		
		map.selectLocation(location);
	}
	
	
	// this lets us programatically set the new map and levelIds, then makes the call to the tiling map
	private void setMapAndLevelId(String mapId, String levelId)
	{
		// When both ids already match nothing happens, so changingMaps is left unchanged.
		if (!mapId.equals(this.mapId) || !levelId.equals(this.levelId))
		{
			this.changingMaps = true;
			
			this.mapId = mapId;
			this.levelId = levelId;
			
			map.setMapAndLevelId(mapId, levelId);
			// Map "1" selects dot 0. A non-numeric map id makes Integer.valueOf throw
			// NumberFormatException.
			level_selecter.setSelectedDot(Integer.valueOf(mapId) - 1);
			
			if (this.button_zoom_in != null && this.button_zoom_out != null)
			{
				// With a level count of 3 and levelId "3", zoom in is disabled and zoom out is
				// enabled.
				this.button_zoom_in.setEnabled(Integer.parseInt(levelId) < map.getLevelCount());
				this.button_zoom_out.setEnabled(Integer.parseInt(levelId) > 1);
			}
			
			
			setupIcons();
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		
		// Each branch is skipped while changingMaps is true, so taps made during a load are
		// dropped rather than queued.
		if (v.equals(nextLevelButton) ) 
		{
			if (!this.changingMaps)
			{
				setMapAndLevelId(map.nextMapId(), this.levelId);
			}
		}
		else if (v.equals(prevLevelButton))
		{
			if (!this.changingMaps)
			{
				setMapAndLevelId(map.previousMapId(), this.levelId);
			}
		}
		
		// we are using the map view's level as our zoom
		else if (v.equals(button_zoom_in))
		{
			if (!this.changingMaps)
			{
				// Only the zoom taps show the spinner; onTilingMapViewRendererReload hides it.
				parent_activity.showMapSpinner();
				String s = map.nextLevelId();
				setMapAndLevelId(this.mapId, s);
			}
		}
		else if (v.equals(button_zoom_out))
		{
			if (!this.changingMaps)
			{
				parent_activity.showMapSpinner();
				String s = map.previousLevelId();
				setMapAndLevelId(this.mapId, s);
			}
		}
		
	}

	public void setAmenities(ArrayList<Amenity> amenities) {
		
		this.amenities = amenities;
		setupIcons();

	}
	
	
	/**
	 * Rebuilds the icon list from every location whose level, turned into a string, equals the
	 * current map id, so level 2 matches map "2".
	 */
	private void setupIcons(){
		
		// this is the list of icons to actually place on the map
		List<Location> locations = new ArrayList<Location>();
		
		for (Amenity a: this.amenities){
			
			for (Location l: a){
				
				// if this location is on the current map, then add this icon to the map
				if (String.valueOf(l.level).equals(this.mapId)){
					
					locations.add(l);
					
				}
				
			}
			
		}
		
		map.setLocations(locations);
		

	}
	
	
	public void setParentActivity(LocatorActivity a){
		this.parent_activity = a;
	}
	
	
	@Override
	public void onChildCountChanged(int children, int selected) {}

	@Override
	public void onFlingerClicked() {}

	@Override
	public void onSelectedChildChanged(int index) 
	{
		// An index of -1 only updates the dot. Index 2 gives map id "3", which is loaded only if
		// it differs from the current map and keeps the current level.
		if (!changingMaps)
		{
			level_selecter.setSelectedDot(index);

			// switch the map to match the selected child
			if (index != -1){
				String mapId = String.valueOf(index+1);
				if (!mapId.equals(this.mapId)) {
					setMapAndLevelId(String.valueOf(index+1), this.levelId);
				}
			}
		}
	}
	
	
	@Override
	public void setVisibility (int visibility) 
	{
		
		// if this view is becoming visible, then resume the openGLview
		// otherwise, pause it
		switch(visibility)
		{
			case VISIBLE:
			{
				map.onResume();
				break;
			}
			case INVISIBLE:
			case GONE:
			default:
			{
				map.onPause();
				break;
			}
			
		}
		
		super.setVisibility(visibility);
		
	}
	
	
	
	/**
	 * Pauses the GL map without changing this view's visibility.
	 */
	public void pauseSurfaceView(){
		map.onPause();
	}

	public void setTilingMenuButtonListener(IconGroup.TilingMenuButtonTappedListener listener) {
		this.map.setTilingMenuButtonListener(listener);
	}
	

	@Override
	public void onTilingMapViewRendererReload(TilingMapViewRenderer mapViewRenderer) 
	{
		
		// we're done changing maps now
		changingMaps=false;
		
		// dismiss the progress spinner
		parent_activity.hideMapSpinner();
	}

}
