/*
 * Builds one check-in venue record, either from an XML node (name, address and id only) or from a
 * JSON object whose layout depends on the chosen check-in service. For JSON input, a missing
 * nested object is replaced with an empty one, so the optString and optInt calls fall back to
 * their defaults instead of throwing. When coordinates or a distance are available, the distance
 * is turned into a display string in feet or miles by the shared conversion helper.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Serializable
{
	private static final long serialVersionUID = -8279375996269683961L;

	public String id;
	public String name;
	public String address;
	public String distance;
	public String url, checkin_url;
	public String lat, lng, user_lat, user_long;
	
	public Location(Node xml) 
	{
		name = xml.getTextForChild("Name");
		address = xml.getTextForChild("Address");
		id = xml.getTextForChild("Id");		
	}
	
	/**
	 * For FB_PLACES and GOWALLA, user_loc is read only when the venue has both coordinates;
	 * FOURSQUARE takes the distance straight from the response instead.
	 */
	public Location(JSONObject json_obj, CheckinServicesManager.CheckinServiceSelection service, android.location.Location user_loc)
	{
		switch(service) {
		case FB_PLACES:
			id = json_obj.optString("id", "");
			name = json_obj.optString("name", "");
			JSONObject location;
			try {
				location = json_obj.getJSONObject("location");
			} catch (JSONException e) {
				location = new JSONObject();
			}
			address = location.optString("street", "");
			lat = location.optString("latitude", "");
			lng = location.optString("longitude", "");
				
			if (!lat.isEmpty() && !lng.isEmpty()) { 
				// Calculate the distance between the user and the location
				float[] results = new float[3];
				// distanceBetween writes the distance in meters into results[0], which is then
				// converted to feet by multiplying by 3.281.
				android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng), results);
				double d_eng = convertAndFormatDistance(new Float(results[0]).doubleValue());
				distance = String.valueOf(d_eng) + (results[0] * 3.281 < 528 ? " ft" : " mi");
			} else {
				distance = "";
			}
			break;
		case FOURSQUARE:
			JSONObject venue;
			try {
				venue = json_obj.getJSONObject("venue");
			} catch (JSONException e) {
				venue = new JSONObject();
			}
			
			try {
				location = venue.getJSONObject("location");
			} catch (JSONException e) {
				location = new JSONObject();
			}
			id = venue.optString("id", null);
			name = venue.optString("name", "");
			address = location.optString("address", "");
			// A missing distance becomes -1, which the helper turns into 0, and -3.281 is below
			// 528, so the string reads "0.0 ft".
			int dist = location.optInt("distance", -1);
			
			double d_eng = convertAndFormatDistance(dist);
			distance = String.valueOf(d_eng) + (dist * 3.281 < 528 ? " ft" : " mi");
			break;
		case GOWALLA:
			url = json_obj.optString("url", "");
			String seq = "/spots/";
			if (url.contains(seq)) {
				// Keeps everything after "/spots/", so ".../spots/123" gives id "123"; without
				// that segment, id stays null.
				id = url.substring(url.indexOf(seq) + seq.length());
			}
			name = json_obj.optString("name", "");
			checkin_url = json_obj.optString("checkins_url", "");
			try {
				location = json_obj.getJSONObject("address");
			} catch (JSONException e) {
				location = new JSONObject();
			}
			String locality = location.optString("locality", "");
			String region = location.optString("region", "");
			
			// The comma is added only when locality is non-empty, giving "Boston, MA" or just
			// "MA".
			address = locality + (!locality.isEmpty() ? ", " : "") + region;
			
			lat = json_obj.optString("lat", "");
			lng = json_obj.optString("lng", "");
				
			if (!lat.isEmpty() && !lng.isEmpty()) { 
				// Calculate the distance between the user and the location
				float[] results = new float[3];
				android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng), results);
				double d_eng2 = convertAndFormatDistance(new Float(results[0]).doubleValue());
				distance = String.valueOf(d_eng2) + (results[0] * 3.281 < 528 ? " ft" : " mi");
			} else {
				distance = "";
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Meters become feet; e.g. 100 m is 328.1 ft (one decimal), while 1000 m is 3281 ft, divided
	 * by 5280 to give 0.62 mi. Locale.US keeps '.' as the separator so Double.valueOf can parse
	 * the result.
	 */
	private double convertAndFormatDistance(double dist)
	{
		if (dist < 0) return 0;
		dist *= 3.281;
		if (dist > 528) {
			DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			return Double.valueOf(twoDForm.format(dist / 5280));
		} else {
			DecimalFormat oneDForm = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
			return Double.valueOf(oneDForm.format(dist));
		}
	}
}
