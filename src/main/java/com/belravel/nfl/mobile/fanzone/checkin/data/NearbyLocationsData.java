/*
 * Builds a list of Location entries either from the Location children of an XML node, in document
 * order, or from a JSON array paired with a check-in service and the user's device location.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyLocationsData extends ArrayList<Location>
{
	private static final long serialVersionUID = 5020636785741586611L;

	public NearbyLocationsData(Node xml)
	{
		super();
		for (Node loc_xml : xml.getChildrenWithName("Location"))
		{
			Location l = new Location(loc_xml);
			super.add(l);
		}
	}
	
	public NearbyLocationsData(JSONArray json_arr, CheckinServicesManager.CheckinServiceSelection service, android.location.Location user_loc)
	{
		super();
		
		JSONObject itemObject;
		for (int i = 0; i < json_arr.length() ; i++) {
			// An element that cannot be read is replaced by an empty JSON object, so a Location is
			// still added and the list length always matches the array length.
			try {
				itemObject = (JSONObject) json_arr.get(i);
			} catch (JSONException e) {
				itemObject = new JSONObject();
				DLog.v("Caught JSONExcpetion parsing items array in NearbyLocationsData: " + e.getMessage());
			}
			Location l = new Location(itemObject, service, user_loc);
			super.add(l);
		}
	}
}
