/*
 * Keeps a Foursquare OAuth login for the app and uses it to list nearby venues and post check-ins.
 * loginSync opens a web activity at the authorize URL. The caller then passes the returned code to
 * authorizeSync, which trades it for an access token, fetches the user's name, and saves both with
 * an authorized state. The constructor reloads that saved state, so isAuthorized, getUserName and
 * the token used by requestVenuesSync and checkInSync carry over between instances. deauthorize
 * clears the state, and the request methods finish their HTTP calls before returning.
 */
package com.belravel.nfl.mobile.more.socialsettings.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.web.FoursquareAuthWebActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoursquareSettings {
    
    /**
     * These file and key names locate the stored login, so renaming any of them makes existing
     * saved logins unreadable.
     */
    private static final String PREF_NAME       = "foursquare settings preferences";
    private static final String PREF_AUTH_STATE = "foursquare settings pref auth state";
    private static final String PREF_AUTH_TOKEN = "foursquare settings pref auth token";
    private static final String PREF_USER_NAME  = "foursquare settings pref user name";
    
    private SharedPreferences preferences;
    private TwitterSettings.AuthState auth_state;
    private String auth_token;
    private String username;
    private String app_id;
    private String callback_url;
    private String app_secret;
    
    public FoursquareSettings(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, 0);
        // The state is stored as the enum's ordinal and turned back through AuthState.valueOf,
        // with UNAUTHORIZED as the default when nothing is saved; reordering the enum constants
        // would change what saved values mean.
        auth_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
        auth_token = preferences.getString(PREF_AUTH_TOKEN, null);
        username = preferences.getString(PREF_USER_NAME, "");
        app_id = context.getResources().getString(R.string.foursquare_app_id);
        try {
            // The callback is URL-encoded once here because it goes in as a query parameter in
            // both the authorize URL and the token request, and both use this same encoded value.
            callback_url = URLEncoder.encode(context.getResources().getString(R.string.foursquare_callback_url), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        app_secret = context.getResources().getString(R.string.foursquare_app_secret);
    }
    
    /**
     * Passes straight through to retrieveVenues, so it throws the same IOException on HTTP failure
     * and JSONException on a response of an unexpected shape.
     */
    public JSONArray requestVenuesSync(Location user_loc) throws IOException, JSONException {
        JSONArray venues = retrieveVenues(user_loc);
        return venues;
    }
    
    /**
     * The venue id is used when present, otherwise the venue name. encoded_note is appended as
     * given, so it must already be URL-encoded. A non-200 status or empty body raises IOException;
     * on success the response is not read.
     */
    public void checkInSync(com.belravel.nfl.mobile.fanzone.checkin.data.Location loc, String encoded_note) throws IOException {
        String checkin_url = new StringBuilder("https://api.foursquare.com/v2/checkins/add?")
            .append(loc.id != null ? "venueId=" + loc.id : "venue=" + loc.name)
            .append("&shout=").append(encoded_note)
            .append("&broadcast=public")
            .append("&oauth_token=").append(auth_token)
            .toString();
        Connection c = ConnectionFactory.getConnection(checkin_url, ConnectionFactory.RequestMethod.POST, null, null, null, true);
        if (c.code != 200 || c.data == null) {
            DLog.v("Error checking in to ("+checkin_url+") ["+c.code+"]");
            throw new IOException("Error connecting to ("+checkin_url+") ["+c.code+"]");
        }
    }
    
    /**
     * Only starts the login page; the outcome arrives later through the activity's result for
     * request code 2, after which the code it carries must be handed to authorizeSync.
     */
    public void loginSync(Activity a) {
        String url = "https://foursquare.com/oauth2/authenticate?client_id="+app_id
            +"&response_type=code&redirect_uri="+callback_url;
        Intent intent = new Intent(a, FoursquareAuthWebActivity.class);
        intent.putExtra("Web activity extra title", "Login to Foursquare");
        intent.putExtra("Web activity extra url", url);
        a.startActivityForResult(intent, 2);
    }
    
    /**
     * The locals shadow the fields, so the fields and preferences change only in storeAuthInfo,
     * after both the token and the name have been obtained. Any failure returns false and leaves
     * the earlier login untouched.
     */
    public boolean authorizeSync(String code) {
        String auth_token;
        try {
            auth_token = retrieveAuthToken(code);
            if (auth_token == null) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        DLog.v("4sq auth token received");
        String username;
        try {
            username = retrieveUsername(auth_token);
            if (username == null) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        storeAuthInfo(auth_token, username);
        return true;
    }
    
    /**
     * Reads response.groups, each with an items array, and flattens every item into one array in
     * group order; for example, groups of 3 and 2 items give 5 entries.
     */
    private JSONArray retrieveVenues(Location user_loc) throws IOException, JSONException {
        String venues_url = "https://api.foursquare.com/v2/venues/explore?ll=" 
                    + user_loc.getLatitude() + "," + user_loc.getLongitude() 
                    + "&oauth_token=" + auth_token
                    + "&v=20120125";
        Connection c = ConnectionFactory.getConnection(venues_url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
        if (c.code != 200 || c.data == null) {
            DLog.v("Error connecting to ("+venues_url+") ["+c.code+"]");
            throw new IOException("Error connecting to ("+venues_url+") ["+c.code+"]");
        }
        DLog.v("JSON object for venues: "+new String(c.data));
        // A missing response or groups key throws JSONException to the caller instead of returning
        // an empty list.
        JSONArray groups = new JSONObject(new String(c.data)).getJSONObject("response").getJSONArray("groups");
        JSONArray arr;
        JSONArray venues = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            arr = ((JSONObject) groups.get(i)).getJSONArray("items");
            for (int j = 0; j < arr.length(); j++) {
                venues.put(arr.get(j));
            }
        }
        return venues;
    }
    
    /**
     * An HTTP failure throws IOException, while a body without access_token returns null;
     * authorizeSync treats both as a failed login.
     */
    private String retrieveAuthToken(String code) throws IOException  {
        String token_url = "https://foursquare.com/oauth2/access_token?client_id="+app_id
            +"&client_secret="+app_secret+"&grant_type=authorization_code&redirect_uri="+callback_url+"&code="+code;
        Connection c = ConnectionFactory.getConnection(token_url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
        if (c.code != 200 || c.data == null) {
            DLog.v("Error connecting to Foursquare token endpoint ["+c.code+"]");
            throw new IOException("Error connecting to ("+token_url+") ["+c.code+"]");
        }
        String string;
        try {
            DLog.v("JSON object for auth token received");
            string = new JSONObject(new String(c.data)).getString("access_token");
        } catch (JSONException e) {
            DLog.v("Error creating Foursquare token JSON object: ["+e.getMessage()+"]");
            string = null;
        }
        return string;
    }

    /**
     * A token alone is not trusted here: meta.code in the body must also be 200.
     */
    private String retrieveUsername(String token) throws IOException {
        String user_url = "https://api.foursquare.com/v2/users/self?oauth_token="+token+"&v=20120125";
        Connection c = ConnectionFactory.getConnection(user_url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
        if (c.code != 200 || c.data == null) {
            DLog.v("Error connecting to ("+user_url+") ["+c.code+"]");
            throw new IOException("Error connecting to ("+user_url+") ["+c.code+"]");
        }
        String user = null;
        try {
            DLog.v("JSON object for user nme: "+new String(c.data));
            JSONObject userJson = new JSONObject(new String(c.data));
            int returnCode = Integer.parseInt(userJson.getJSONObject("meta").getString("code"));
            // A non-200 meta code is thrown as JSONException so that it falls into the same catch
            // as malformed JSON, and null is returned.
            if(returnCode != 200)
                throw new JSONException("JSON Exception : bad error code: "+returnCode);
            
            JSONObject jsonResponse = userJson.getJSONObject("response");
            JSONObject jsonUser = jsonResponse.getJSONObject("user");
            // The name is firstName and lastName joined by one space; if either key is missing,
            // getString throws and the method returns null.
            user = jsonUser.getString("firstName")+" "+jsonUser.getString("lastName");
        } catch (JSONException e) {
            DLog.v("Error creating Foursquare user JSON object: ["+e.getMessage()+"]");
        }
        return user;
    }
    
    /**
     * Fields are updated first so the in-memory state matches at once. commit writes
     * synchronously, so the saved login exists before authorizeSync returns true.
     */
    private void storeAuthInfo(String token, String name) {
        auth_token = token;
        username = name;
        auth_state = TwitterSettings.AuthState.AUTHORIZED;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_AUTH_TOKEN, auth_token);
        edit.putInt(PREF_AUTH_STATE, auth_state.ordinal());
        edit.putString(PREF_USER_NAME, username);
        edit.putInt(PREF_AUTH_STATE, auth_state.ordinal());
        edit.commit();
    }
    
    /**
     * username becomes null in memory but "" is stored, so after a reload getUserName returns ""
     * rather than null.
     */
    public void deauthorize() {
        auth_token = null;
        username = null;
        auth_state = TwitterSettings.AuthState.UNAUTHORIZED;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_AUTH_TOKEN, null);
        edit.putString(PREF_USER_NAME, "");
        edit.putInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal());
        edit.commit();
    }
    
    public String getUserName() {
        return username;
    }
    
    /**
     * Only the saved state is checked, not whether a token is present.
     */
    public boolean isAuthorized() {
        return this.auth_state == TwitterSettings.AuthState.AUTHORIZED;
    }
}
