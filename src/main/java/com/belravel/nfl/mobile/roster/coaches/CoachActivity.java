/*
 * Shows one coach's bio. onCreate takes the id, name and image URL from the Coach passed in the
 * intent. The base loading activity uses getLoadingId and getLoadingPath, or getCannedLoadingId,
 * to get XML, and passes the parsed Node to loadWithNode, which stores it as CoachBioData for
 * populate to read. populateViews inflates the layout and starts the headshot fetch, whose bitmap
 * arrives in onImageRetreived.
 */
package com.belravel.nfl.mobile.roster.coaches;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Displays the bio of an individual coach from the coach list.
 */


public class CoachActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener {


	/**
	 * Coach Id
	 */
	public static final String EXTRA_ID = "coach activity extra player id";

	/**
	 * image url
	 */
	public static final String EXTRA_IMAGE_URL = "coach activity extra image url";
	
	/**
	 * coach data
	 */
	public static final String EXTRA_COACH_DATA = "coach activity extra coach data";



	private String coachId;

	private String coach_name;

	private String image_url;
	

	public static boolean CANNED_PLAYERS = true;

	private CoachBioData data;

	private ImageView headshot;

	/**
	 * The font size of the coach bio text
	 */

	public static int ARTICLE_TEXT_SIZE;




	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Pull the coach passed in the intent before the loading activity starts

		Coach coachData = (Coach) getIntent().getSerializableExtra(EXTRA_COACH_DATA);

		// If the extra is missing, the id, name and URL stay null and are passed on as null to
		// loading, the title and the image fetch.
		if (coachData != null) {
			this.coachId = coachData.id;
			this.image_url = coachData.imageUrl;
			this.coach_name = coachData.name;
		}

		// The fields are assigned before super.onCreate so that any override the base class calls
		// while creating already sees them.
		super.onCreate(savedInstanceState);

	}

	@Override
	protected boolean hideTitlebarInLandscape()
	{
		return true;
	}

	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_COACH;
	}

	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}

	@Override
	protected String getLoadingId() 
	{
		// The same id also serves as the analytics minor string.
		return coachId;
	}

	@Override
	protected int getCannedLoadingId()
	{
		// The canned resource is the same for every coach, whatever the id.
		return R.raw.player;
	}

	@Override
	protected void loadWithNode(Node resultNode) 
	{
		// populate reads name, title and bio from this object, so it needs a node to have been
		// loaded first.
		data = new CoachBioData (resultNode);
	}

	@Override
	protected void populateTitlebar()
	{
		// The title comes from the intent, not the parsed bio, so it does not wait for loading.
		titlebar.setCenterTitle(coach_name);
		super.populateTitlebar();
	}

	@Override
	protected void populateViews() 
	{

		setContentView (R.layout.coach_activity);

		this.headshot = (ImageView) findViewById(R.id.coach_thumb);
		// This activity is the listener, and null is the data object handed back to
		// onImageRetreived.
		ImageCache.retreiveImage(mainHandler, image_url, this, null);

	}

	@Override
	protected void populate() 
	{

		// The name is two dip larger than the other text: with ARTICLE_TEXT_SIZE at 14, the name
		// is 16 and title, bio and label are 14.
		format.formatTextView (this, R.id.coach_detail_name, data.name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);

		format.formatTextView (this, R.id.coach_detail_position, data.title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

		format.formatTextView (this, R.id.coach_detail_bio, data.bio).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

		((TextView) findViewById(R.id.coach_activity_bio_label)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		((TextView) findViewById(R.id.coach_activity_bio_label)).setVisibility(View.VISIBLE);

	}


	@Override
	public void onImageRetreived(String url, Bitmap bm, Object data) 
	{

		// A null bitmap leaves the view's current image in place.
		if (bm != null) {
			headshot.setImageBitmap(bm);
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_coach;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return this.coachId;
	}



	private Node loadRawResourceFromId(String id)
	{
		// Alocate a byte array to house the raw XML resource
		byte[] bytes = new byte[10000];
		try {

			// For id "AB12" the URI ends in "/raw/player_ab12".
			String urlString = "android.resource://com.belravel.nfl.jets"+ "/" + "raw" + "/" +
					"player_"+id.toLowerCase();

			DLog.v("Atttempted Url for player id: " + urlString);
			InputStream i = getContentResolver().openInputStream(Uri.parse(urlString));
			// A single read fills at most 10000 bytes, and any bytes it does not fill stay zero.
			i.read(bytes);

		} catch (IOException e) {

			// Any IO failure yields an empty Node rather than an exception.
			return new Node();

		}

		return NodeFactory.nodeFromBytes(bytes);
	}
}
