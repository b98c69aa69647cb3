/*
 * Keeps one process-wide record of which check-in service (Facebook Places, Foursquare or Gowalla)
 * is active, and sends venue lookup, check-in posting, login and authorization calls to the
 * matching backend. The constructor picks the starting selection from whichever service already
 * reports authorization, trying Foursquare, then Gowalla, then Places. Authorizing one service
 * deauthorizes the other two. Deauthorizing clears the selection only if that service was the one
 * selected. The screens for choosing a location and posting open only after checkAuthorization
 * finds a selection; the network methods block and report results through listener callbacks.
 */
package com.belravel.nfl.mobile.more.socialsettings.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinServicesManager {

    /**
     * The integer helpers below compare against ordinal(), so the order of these constants is what
     * maps 0, 1 and 2 to services.
     */
    public enum CheckinServiceSelection {
        FB_PLACES,
        FOURSQUARE,
        GOWALLA;
    
        /**
         * Turns an integer back into a constant by checking each ordinal in turn: 0 gives
         * FB_PLACES, 1 gives FOURSQUARE and 2 gives GOWALLA. Any other value, such as -1 or 3,
         * throws IllegalArgumentException. This overloads the valueOf(String) that every enum
         * gets.
         */
        public static CheckinServiceSelection valueOf(int i) {
            CheckinServiceSelection selection;
            if (i == FB_PLACES.ordinal()) {
                selection = FB_PLACES;
            } else if (i == FOURSQUARE.ordinal()) {
                selection = FOURSQUARE;
            } else if (i == GOWALLA.ordinal()) {
                selection = GOWALLA;
            } else {
                throw new IllegalArgumentException("Integer value ["+i+"] has no Selection value");
            }
            return selection;
        }
    
        /**
         * Gives the display name for an ordinal; requestVenueCheckinSync passes it to the post
         * screen. Out-of-range values throw, as in valueOf(int).
         */
        public static String toString(int i) {
            String s;
            if (i == FB_PLACES.ordinal()) {
                s = "Facebook Places";
            } else if (i == FOURSQUARE.ordinal()) {
                s = "Foursquare";
            } else if (i == GOWALLA.ordinal()) {
                s = "Gowalla";
            } else {
                throw new IllegalArgumentException("Integer value ["+i+"] has no Selection value");
            }
            return s;
        }
    
    }
    
    /**
     * show_popup is passed through as given: the Foursquare and Gowalla authorize methods always
     * pass true, and the Places one passes its caller's flag. onServiceDeauthorized gets the
     * selection as it stands after clearing, which may be null or another service that is still
     * active.
     */
    public interface ServiceAuthorizationListener {
        public void onServiceAuthorized(boolean success, CheckinServiceSelection service, boolean show_popup);
        public void onServiceDeauthorized(CheckinServiceSelection service);
    }
    
    /**
     * Gets null on success, or the IOException thrown while posting.
     */
    public interface CheckinSentListener {
        public void onCheckinSent(Exception e);
    }
    
    /**
     * Gets null when fetching or parsing failed, which tells failure apart from an empty result.
     */
    public interface LocationsLoadedListener {
        public void onLocationsLoaded(NearbyLocationsData data);
    }
    

    /**
     * Created lazily on the first getInstance call, with no synchronization, so only the first
     * Context passed is used for settings and resources.
     */
    private static CheckinServicesManager instance;
    private Facebook facebook;
    private FoursquareSettings foursquare;
    private GowallaSettings gowalla;
    /**
     * Null means no service is authorized. checkInSync and requestLocationsSync switch on it
     * directly, so they need a non-null selection, which checkAuthorization checks.
     */
    private CheckinServiceSelection selection;
    private String checkin_image_url;
    
    private CheckinServicesManager(Context context) {
        foursquare = new FoursquareSettings(context);
        gowalla = new GowallaSettings(context);
        facebook = FacebookManager.getFacebook();
        // Priority when more than one service is still authorized: Foursquare wins over Gowalla,
        // and Gowalla wins over Places. If none is authorized, selection stays null.
        if (foursquare.isAuthorized()) {
            selection = CheckinServiceSelection.FOURSQUARE;
        } else if (gowalla.isAuthorized()) {
            selection = CheckinServiceSelection.GOWALLA;
        } else if (FacebookManager.isPlacesAuthorized()) {
            selection = CheckinServiceSelection.FB_PLACES;
        }
        checkin_image_url = context.getResources().getString(R.string.facebook_url_default_image);
    }
    
    /**
     * Any later Context argument is ignored once the instance exists.
     */
    public static CheckinServicesManager getInstance(Context context) {
        if (instance == null) {
            instance = new CheckinServicesManager(context);
        }
        return instance;
    }
    
    public CheckinServiceSelection selectedService() {
        return selection;
    }
    
    /**
     * Opens the locations list only when a service is selected. The caller's extra goes in under
     * the same key that requestVenueCheckinSync uses.
     */
    public void requestCheckinSync(Activity a, Serializable extra) {
        if (checkAuthorization(a)) {
            Intent i = new Intent(a, LocationsActivity.class);
            i.putExtra("Locations activity data check in", extra);
            a.startActivity(i);
        }
    }
    
    /**
     * Skips the locations list and opens the post screen straight away for a venue the caller
     * already has. The service name comes from toString(selection.ordinal()), so FB_PLACES sends
     * "Facebook Places".
     */
    public void requestVenueCheckinSync(Activity a, Serializable extra, Location loc) {
        if (checkAuthorization(a)) {
            Intent i = new Intent(a, CheckInPostActivity.class);
            i.putExtra("Locations activity data check in", extra);
            i.putExtra("CheckInPostActivity extra boolean should load", true);
            i.putExtra("Checkin post activity extra service name", CheckinServiceSelection.toString(selection.ordinal()));
            i.putExtra("Checkin post activity extra location object", loc);
            a.startActivity(i);
        }
    }
    
    /**
     * Places takes the raw note because it goes into a Bundle. Foursquare and Gowalla get it
     * URL-encoded first. Only IOException is caught; in that case the listener gets it and the
     * early return stops the success callback from firing too. Other exceptions leave the method
     * with no callback.
     */
    public void checkInSync(Location loc, String note, CheckinSentListener listener) {
        try {
            switch (selection) {
            case FB_PLACES:
                checkInPlacesSync(loc, note);
                break;
            case FOURSQUARE:
                foursquare.checkInSync(loc, encodedParameter(note));
                break;
            case GOWALLA:
                gowalla.checkInSync(loc, encodedParameter(note));
                break;
            }
        } catch (IOException e) {
            listener.onCheckinSent(e);
            return;
        }
        listener.onCheckinSent(null);
    }
    
    /**
     * Posts to the Graph path "me/checkins" with the place id, the note and a coordinates JSON
     * string built by concatenation, with latitude and longitude quoted as strings. The response
     * is only logged, never parsed.
     */
    private void checkInPlacesSync(Location loc, String note) throws IOException {
        Bundle params = new Bundle();
        params.putString("message", note);
        params.putString("place", loc.id);
        String s = "{\"latitude\":\""+loc.lat+"\", \"longitude\":\""+loc.lng+"\"}";
        params.putString("coordinates", s);
        params.putString("access_token", FacebookManager.getAccessToken());
        String jsonString = facebook.request("me/checkins", params, "POST");
        DLog.v("JSON object for places check in: "+jsonString);
    }
    
    /**
     * Returns true at once when a service is selected. Otherwise it shows the popup and returns
     * false straight away. Choosing "Authorize" then opens the social settings screen, and
     * "Cancel" runs an empty action.
     */
    public boolean checkAuthorization(final Activity activity) {
        if (selection != null) {
            return true;
        }
        Popup.actionPopup(activity, "Not authorized",
                "You have not yet authorized a Check-in service account.  Would you like to do so now?",
                new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SocialSettingsActivity.class);
                activity.startActivity(intent);
            }
        }, "Authorize", new Runnable() {
            @Override
            public void run() {
            }
        }, "Cancel");
        return false;
    }
    
    /**
     * Each branch fetches a JSON array from its backend and wraps it, together with the selection
     * and the user location, in NearbyLocationsData. IOException and JSONException both end in a
     * null callback, and only JSON errors are logged. The listener is called once on every path
     * that doesn't throw.
     */
    public void requestLocationsSync(android.location.Location user_loc, LocationsLoadedListener listener) {
        NearbyLocationsData data;
        switch (selection) {
        case FB_PLACES:
            try {
                JSONArray locations = requestPlacesSync(user_loc);
                data = new NearbyLocationsData(locations, selection, user_loc);
            } catch (IOException e) {
                listener.onLocationsLoaded(null);
                return;
            } catch (JSONException e) {
                DLog.v("Error parsing places JSON object: ["+e.getMessage()+"]");
                listener.onLocationsLoaded(null);
                return;
            }
            break;
        case FOURSQUARE:
            try {
                JSONArray locations = foursquare.requestVenuesSync(user_loc);
                data = new NearbyLocationsData(locations, selection, user_loc);
            } catch (IOException e) {
                listener.onLocationsLoaded(null);
                return;
            } catch (JSONException e) {
                DLog.v("Error parsing venues JSON object: ["+e.getMessage()+"]");
                listener.onLocationsLoaded(null);
                return;
            }
            break;
        case GOWALLA:
            try {
                JSONArray locations = gowalla.requestSpotsSync(user_loc);
                data = new NearbyLocationsData(locations, selection, user_loc);
            } catch (IOException e) {
                listener.onLocationsLoaded(null);
                return;
            } catch (JSONException e) {
                DLog.v("Error parsing spots JSON object: ["+e.getMessage()+"]");
                listener.onLocationsLoaded(null);
                return;
            }
            break;
        default:
            data = new NearbyLocationsData(new JSONArray(), selection, user_loc);
        }
        listener.onLocationsLoaded(data);
    }
    
    private JSONArray requestPlacesSync(android.location.Location user_loc) throws IOException, JSONException {
        // Places search is centered on a fixed point rather than on user_loc
        String lat_long = "27.9759341,-82.503426";
        // The search asks for type "place" within distance 1000 of the center. The result is the
        // "data" array of the response; if that key is missing, JSONException goes to
        // requestLocationsSync.
        Bundle params = new Bundle();
        params.putString("type", "place");
        params.putString("center", lat_long);
        params.putString("distance", "1000");
        params.putString("access_token", FacebookManager.getAccessToken());
        String jsonString = facebook.request("search", params);
        DLog.v("JSON object for places: "+jsonString);
        JSONArray places = new JSONObject(jsonString).getJSONArray("data");
        return places;
    }
    
    /**
     * Builds a new one-entry map on each call. For example, GOWALLA gives service=gw. Both a null
     * selection and the default branch fall back to "fs".
     */
    public Map<String, String> getServiceUrlParameter() {
        Map<String, String> map = new HashMap<String, String>();
        if (selection == null) {
            map.put("service", "fs");
            return map;
        }
        switch (selection) {
        case FB_PLACES:
            map.put("service", "fb");
            break;
        case FOURSQUARE:
            map.put("service", "fs");
            break;
        case GOWALLA:
            map.put("service", "gw");
            break;
        default:
            map.put("service", "fs");
        }
        return map;
    }
    
    public void loginFoursquareSync(Activity a) {
        foursquare.loginSync(a);
    }
    
    public void loginGowallaSync(Activity a) {
        gowalla.loginSync(a);
    }
    
    /**
     * If the code exchange links the account, Foursquare becomes the selection and Gowalla and
     * Places are deauthorized. If it fails, the selection is left as it was and the listener is
     * told FOURSQUARE failed. The popup flag is always true here.
     */
    public void authorizeFoursquareSync(Context c, String code, ServiceAuthorizationListener listener) {
        boolean account_linked = foursquare.authorizeSync(code);
        if (account_linked) {
            selection = CheckinServiceSelection.FOURSQUARE;
            gowalla.deauthorize();
            FacebookManager.deauthorizePlaces(c);
            listener.onServiceAuthorized(true, selection, true);
        } else {
            listener.onServiceAuthorized(false, CheckinServiceSelection.FOURSQUARE, true);
        }
    }
    
    /**
     * Same flow as authorizeFoursquareSync with the roles swapped: success selects Gowalla and
     * clears Foursquare and Places.
     */
    public void authorizeGowallaSync(Context c, String code, ServiceAuthorizationListener listener) {
        boolean account_linked = gowalla.authorizeSync(code);
        if (account_linked) {
            selection = CheckinServiceSelection.GOWALLA;
            foursquare.deauthorize();
            FacebookManager.deauthorizePlaces(c);
            listener.onServiceAuthorized(true, selection, true);
        } else {
            listener.onServiceAuthorized(false, CheckinServiceSelection.GOWALLA, true);
        }
    }
    
    /**
     * Makes no network call and cannot fail. It marks Places as selected in FacebookManager,
     * clears the other two services and always reports success.
     */
    public void authorizeFacebookPlacesSync(Context c, ServiceAuthorizationListener listener, boolean show_popup) {
        FacebookManager.setPlacesSelected(c, true);
        selection = CheckinServiceSelection.FB_PLACES;
        foursquare.deauthorize();
        gowalla.deauthorize();
        listener.onServiceAuthorized(true, selection, show_popup);
    }
    
    /**
     * If Foursquare was active, the listener gets null. Otherwise it gets the service that is
     * still selected.
     */
    public void deauthorizeFoursquare(ServiceAuthorizationListener listener) {
        foursquare.deauthorize();
        if (selection == CheckinServiceSelection.FOURSQUARE) {
            selection = null;
        }
        listener.onServiceDeauthorized(selection);
    }
    
    public void deauthorizeGowalla(ServiceAuthorizationListener listener) {
        gowalla.deauthorize();
        if (selection == CheckinServiceSelection.GOWALLA) {
            selection = null;
        }
        listener.onServiceDeauthorized(selection);
    }
    
    /**
     * Works like the other deauthorize methods; the Context is needed because FacebookManager
     * clears Places through it.
     */
    public void deauthorizeFacebookPlaces(Context context, ServiceAuthorizationListener listener) {
        FacebookManager.deauthorizePlaces(context);
        if (selection == CheckinServiceSelection.FB_PLACES) {
            selection = null;
        }
        listener.onServiceDeauthorized(selection);
    }
    
    /**
     * Returns the account user name for the active service, or "" when nothing is selected.
     */
    public String getServiceName() {
        String name;
        if (selection == null) {
            return "";
        }
        switch (selection) {
        case FB_PLACES:
            name = FacebookManager.getUserName();
            break;
        case FOURSQUARE:
            name = foursquare.getUserName();
            break;
        case GOWALLA:
            name = gowalla.getUserName();
            break;
        default:
            name = "";
        }
        return name;
    }
    
    /**
     * Encodes as UTF-8 form data, so "Go team!" becomes "Go+team%21". If encoding fails, the note
     * becomes "" and the check-in goes ahead with an empty note.
     */
    private String encodedParameter(String param) {
        String s;
        try {
            s = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.e("Threw UnsupportedEncodingException: ", e);
            s = "";
        }
        return s;
    }

}
