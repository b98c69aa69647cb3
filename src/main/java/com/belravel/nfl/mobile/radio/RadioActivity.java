/*
 * Lists the radio streams loaded from the loading path as one button per stream, and starts or
 * stops them through RadioService. Each stream id maps to one RadioButtonListener kept in
 * listener_map, which is reused when the buttons are rebuilt. The static radio_intent and
 * playing_stream_id are shared by every instance of the screen, so a stream playing from an
 * earlier instance is still recognised. A click takes the block_clicks lock, which is released
 * when the service reports through onRadioStarted or onRadioStopped, or when the click is
 * rejected. Switching streams stops the old one first and starts the new one from onRadioStopped.
 * Geo-fenced streams need a location fix inside the stream's radius before they can start.
 */
package com.belravel.nfl.mobile.radio;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.radio.GeoFencedRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioButtonParent;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioActivity extends LoadingActivity implements View.OnClickListener, RadioButtonParent
{
	
	
	/**
	 * Request code matched in onActivityResult, where a RESULT_OK return finishes this activity.
	 */
	private static final int REQUEST_LOC_SETTINGS = 1;
	
	/**
	 * Static so that every instance starts and stops the service with the same intent. It is
	 * created once, in onCreate.
	 */
	public static Intent radio_intent = null;
	
	/**
	 * Id of the stream now playing, or empty when nothing plays. It is written through
	 * setPlayingStreamId and compared with stream ids in populate, setupRadioListener and onClick.
	 */
	public static String playing_stream_id = "";
	
	private LinearLayout buttonFrame;
	
	private ArrayList<View> radioButtons;
	
	/**
	 * The stream from the latest accepted click. The old_ fields keep the previous pair so a
	 * rejected click can restore it.
	 */
	private Stream current_stream;
	private Stream old_stream;
	
	private RadioButtonListener current_listener;
	private RadioButtonListener old_listener;
	
	/**
	 * Set when a click must first stop another stream. onRadioStopped then starts current_stream
	 * instead of releasing the click lock.
	 */
	private boolean pending_start;
	private boolean block_clicks;
	
	/**
	 * Keyed by stream id so that a button rebuilt by populate gets the same listener, rebound
	 * through setButtonData.
	 */
	private HashMap<String, RadioButtonListener> listener_map = new HashMap<String, RadioButtonListener>();
	
	private RadioData streams;
	
	private String message_unauthorized;
	private String message_leaving;
	
	private boolean alreadyPromptedLBS;
	
	private boolean icon_button_style;
	
	/*===========================================================*/
	/*======================Lifecycle Methods===================*/
	/*===========================================================*/
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if(radio_intent == null)
			radio_intent = new Intent(this, RadioService.class);
		
		radioButtons = new ArrayList<View>();

		// An empty Leaving or Unauthorized message makes the fenced listener's popups use built-in
		// text instead.
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.radio_page_config);
		message_leaving = n.getChildWithName("Messages").getTextForChild("Leaving");
		message_unauthorized = n.getChildWithName("Messages").getTextForChild("Unauthorized");
		icon_button_style = n.getBooleanChildWithName("IconButtonStyle");
		
	}
	
	/*===========================================================*/
	/*======================Population Methods===================*/
	/*===========================================================*/
	
	@Override
	protected void populateTitlebar() 
    {	
		titlebar.setCenterTitle(getResources().getString(R.string.radio_page_title));
    }

	@Override
	public void populateViews() 
	{
		setContentView(R.layout.radio_activity);
		
		buttonFrame = (LinearLayout) findViewById(R.id.radio_activity_button_frame);
	}
	
	/*===========================================================*/
	/*==================Loading Methods===========================*/
	/*===========================================================*/
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_RADIO;
	}
	
	@Override
	protected void loadWithNode(Node node) 
	{
		streams = new RadioData(node);
	}

	/*===========================================================*/
	/*======================Midchunk Load Methods===================*/
	/*===========================================================*/

	@Override
	protected boolean shouldRefreshOnResume() 
	{
		return false;
	}

	@Override
	public boolean shouldAutoupdate() 
	{
		return false;
	}

	@Override
	protected void populate() 
	{
		
		// Clearing the frame stops repeated populate calls from stacking duplicate buttons.
		buttonFrame.removeAllViews();
		
		for(int i =0; i < streams.size(); i++)
		{
			final Stream s = streams.get(i);

			final View button = inflate.inflate(icon_button_style ? R.layout.radio_button : R.layout.radio_text_button, null);
			final ImageView play = (ImageView) button.findViewById(R.id.radio_button_play);
			final ImageView stop = (ImageView) button.findViewById(R.id.radio_button_stop);
			final ImageView buffer = (ImageView) button.findViewById(R.id.radio_button_buffer);
			if(!icon_button_style){
				final TextView v = (TextView) button.findViewById(R.id.radio_button_text);
				v.setText(s.label);
			}
			
			
			button.setOnClickListener(this);
			
			button.setVisibility(View.VISIBLE);
			
			// The tag carries the Stream, which onClick reads back to learn which stream was
			// tapped.
			button.setTag(s);
			
			radioButtons.add(button);
			
			setupRadioListener(button, play, stop, buffer, s);

			// The play and stop icons reflect whether this stream is the one currently playing.
			if(playing_stream_id.equals(s.id))
			{
				play.setVisibility(View.INVISIBLE);
				stop.setVisibility(View.VISIBLE);
			}
			else
			{
				play.setVisibility(View.VISIBLE);
				stop.setVisibility(View.INVISIBLE);
			}
			
			buttonFrame.addView(button);
		}
		  
	}
	
	private void setupRadioListener(View button, final ImageView play, final ImageView stop, final ImageView buffer, Stream s)
	{
		if(s.is_fenced)
		{
			// The cast holds because fenced stream ids are only ever stored here with a
			// GeoFencedRadioButtonListener.
			GeoFencedRadioButtonListener l = (GeoFencedRadioButtonListener) listener_map.get(s.id);
			
			if(l == null)
			{
				l = new GeoFencedRadioButtonListener(this, button, play, stop, buffer, s)
				{

					// The fix is checked against current_stream, the stream last clicked, rather
					// than the stream this listener was built for. A SINGLE_FIX result decides
					// whether a start may go ahead, and a MONITOR result decides whether a playing
					// stream must stop.
					@Override
					public void onAcceptiblePositionFix(Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request) 
					{
						DLog.v("Received acceptible fix accuracy of: " + acceptible_fix.getAccuracy());
						DLog.v("Received acceptible fix of: Lat: " + acceptible_fix.getLatitude() + " Long: " + acceptible_fix.getLongitude());
						
	    					// Check whether the distance from the current location to the center is less than the radius
	    					// If it is, then set authorized to true
	    					
	    					float[] results = new float[3];
	    					Location.distanceBetween(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), current_stream.center_lat, current_stream.center_long, results);
	    					DLog.v("Distance from center: " + results[0]);
	    					// Location.distanceBetween puts the distance in meters into
	    					// results[0]. For example, with a radius of 1609 and a distance of
	    					// 1500, the stream is authorized. The flag stays on the Stream, so
	    					// later clicks skip the fix.
	    					current_stream.authorized = results[0] < (float)current_stream.radius;
	    					
	    					if(!current_stream.authorized)
	    					{
	    						if(request.type == GeoDispatcher.FixRequestType.SINGLE_FIX)
	    						{
	    							onUnauthorizedLocation(request);
	    						}
	    						else if(request.type == GeoDispatcher.FixRequestType.MONITOR)
	    						{
	    							onLeavingRadius();
	    						}
	    					}
	    					else
	    					{
	    						DLog.v("AUTHORIZED location for radio");
	    						if(request.type == GeoDispatcher.FixRequestType.SINGLE_FIX)
	    						{
	    							DLog.v("Just checked radius, within boundary, starting radio");
	    							startRadioService(current_stream, current_listener);
	    						}
	    						else
	    						{
	    							DLog.v("Just checked radius on periodic monitor, still within boundary, continue radio");
	    						}
	    					}
					}
					
					
					@Override
					public void onEnteringRadius() 
					{}
					
					@Override
					public void onLeavingRadius() 
					{
						// Shows the leaving message, or the default text with the radius in miles,
						// then stops the service.
						Popup.popup(button_parent, "Radio Unavailable", RadioActivity.this.message_leaving
								.equals("")?
								"This radio stream is restricted to a " + getMiles(s.radius) + " mile radius around the arena.  We are unable to continue streaming the broadcast until you re-enter the authorized broadcast region."
								:RadioActivity.this.message_leaving);
						stopService(radio_intent);
					}
					
					@Override
					public void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest request) 
					{
						Popup.popup(button_parent, "Radio Unavailable", RadioActivity.this.message_unauthorized
								.equals("")?
								"This radio stream is restricted to a " + getMiles(s.radius) + " mile radius around the arena.  Please try again when you are within the authorized broadcast region."
								:RadioActivity.this.message_unauthorized);
						stopService(radio_intent);
						// Releases the click lock taken in onClick so the user can try again.
						block_clicks = false;
					}
					
				};
				
				listener_map.put(s.id, l);
			}
			else
				l.setButtonData(this, button, play, stop, buffer, s);
			
			if(playing_stream_id.equals(s.id))
			{
				// If this stream is already playing, the service's listener is pointed at the
				// rebound listener, so service updates reach the newly built button.
				RadioService.listener = (RadioButtonListener) l;
			}
		}
		else
		{
			DLog.v("Setting up non-geo listener");
			
			RadioButtonListener l = listener_map.get(s.id);
			
			if(l == null)
			{
				l = new RadioButtonListener(this, button, play, stop, buffer, s);

				listener_map.put(s.id, l);
			}
			else
				l.setButtonData(this, button, play, stop, buffer, s);
			
			if(playing_stream_id.equals(s.id))
			{
				RadioService.listener = l;
			}
		}
	}
	
	private String getMiles(int rad_meters)
	{
		// Converts meters to whole miles at 1609.344 meters per mile. For example, 8047 gives
		// 5.0002, which rounds to 5.
		return String.valueOf(Math.round((float)rad_meters / 1609.344f));
	}
	
	@Override
	public void onClick(View v) 
	{
		DLog.v("onCLick(): 1");
		// Only stream buttons are handled here. Other views fall through to super.onClick.
		if(radioButtons.contains(v))
		{
			if(block_clicks)
			{
				return;
			}
			else
			{
				DLog.v("onCLick(): 1");
				block_clicks = true;
			}
			
			// The previous selection is saved so the disabled-stream branch can restore it.
			old_stream = current_stream;
			old_listener = current_listener;
			
			current_stream = (Stream) v.getTag();
			current_listener = listener_map.get(current_stream.id);
			
			// A disabled stream shows a message chosen by its type (other types show none). The
			// previous selection and the click lock are then restored.
			if(!current_stream.is_enabled)
			{
				switch(current_stream.type)
				{
				case ALWAYS:
					{
						Popup.popup(this, "Radio Unavailable", "This radio stream is temporarily unavailable.  Please try again later.");
					} break;
				case GAME:
					{
						Popup.popup(this, "Radio Unavailable", "The game broadcast is not currently available. Please check back closer to kickoff.");
					} break;
				default:
						break;
				}
				
				current_stream = old_stream;
				current_listener = old_listener;
				
				block_clicks = false;
				
				return;
			}
			
			// Tapping the playing stream stops it. With pending_start false, onRadioStopped just
			// releases the lock.
			if(playing_stream_id.equals(current_stream.id))
			{
				DLog.v("Found playing service. Attempting to STOP the current radio service: is_fenced: " + current_stream.is_fenced);
				stopService(radio_intent);
			}
			else
			{
				if(current_stream.is_fenced && current_stream.is_enabled)
				{
					// When checkLbsSettings returns false, the click is abandoned and the lock
					// released.
					boolean result = checkLbsSettings();
					
					if(!result)
					{
						block_clicks = false;
						return;
					}
				}
				
				// Another stream is playing, so it is stopped first, and onRadioStopped starts
				// current_stream once the stop is reported.
				if(!playing_stream_id.equals(""))
				{
					// old_stream is null when the stream was started from an earlier instance of this screen
					DLog.v("Found playing service. Attempting to STOP the OLD radio service: is_fenced: " + (old_stream != null && old_stream.is_fenced));
					stopService(radio_intent);
					
					pending_start = true;
					return;
				}
				
				// Nothing is playing, so the start can begin at once.
				initiateRadioService(current_stream, current_listener);
				
			}
		}
		
		super.onClick(v);
	}
	
	/**
	 * An unauthorized fenced stream waits for a network location fix, and onAcceptiblePositionFix
	 * starts it if the fix falls inside the radius. Authorized and unfenced streams start at once.
	 */
	private void initiateRadioService(Stream s, RadioButtonListener listener)
	{
		if(s.is_fenced)
		{
			if(!s.authorized)
			{
				DLog.v("Not yet authorized, requesting fix");
				GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.RADIO, (GeoFencedRadioButtonListener)listener, BetterGeoLocationManager.Provider.NETWORK);
			}
			else
			{
				DLog.v("Already authorized, starting radio");
				startRadioService(s, listener);
			}
		}
		else
		{
			DLog.v("Unfenced stream, starting radio");
			startRadioService(s, listener);
		}
	}
	
	private void startRadioService(Stream s, RadioButtonListener listener)
	{
		// The service's static listener and url are set before startService so they are in place
		// when the service starts.
		RadioService.listener = listener;
		RadioService.url = s.url;
		
		DLog.v("Attempting to START radio service: is_fenced: " + s.is_fenced);
		startService(radio_intent);
		// The click lock stays held until onRadioStarted is called.
		listener.startRadioAnimation();
	}
	
	@Override
	public void setPlayingStreamId(String id) 
	{
		playing_stream_id = id;
	}
	
	@Override
	public void onRadioStopped(View old_button) 
	{
		// The pending start from a stream switch runs here, after the old stream has stopped, and
		// the lock stays held until the new stream reports it has started.
		if(pending_start)
		{
			pending_start = false;
			initiateRadioService(current_stream, current_listener);
		}
		else
			block_clicks = false;
	}
	
	@Override
	public void onRadioStarted(View current_button) 
	{
		block_clicks = false;
	}

	/*===========================================================*/
	/*======================Radio Activity Stuff=================*/
	/*===========================================================*/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		DLog.v("Calling onActivityResult()");
		// Only the location-settings request is handled, and only a RESULT_OK return closes the
		// screen.
		switch(requestCode){
			case REQUEST_LOC_SETTINGS:
				if(resultCode ==RESULT_OK){
					DLog.v("Calling finsihs() in onActivityResult()");
					finish();
				}
				break;
		}
	}


	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_radio_page;
	}

}
