/*
 * Shows the analysis for one draft pick, lets the user rate it once with one to five stars, and
 * shares it by Twitter, Facebook, email or SMS. onCreate settles the pick id from the intent or
 * saved state, reads the sponsor settings from a raw XML config and loads the ids already rated
 * from SharedPreferences before handing over to LoadingActivity. loadWithNode turns the fetched
 * XML into PickDetailData, and populate copies that into the views laid out by populateViews.
 * Rating takes two presses of the rate button: the first arms the star dots at three stars, and
 * the second posts the rating on a background thread. On HTTP 200 the pick id is stored in
 * preferences, so the pick stays rated on later visits.
 */
package com.belravel.nfl.mobile.fanzone.draft.analysis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.fanzone.draft.results.data.Rating.Stars;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PickAnalysisActivity extends LoadingActivity implements View.OnClickListener, Shareable {

	/**
	 * Applied in dip to the name, description and content text views in populate; because it is
	 * static and non-final, a value set anywhere affects every instance.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;

	/* Preference file and key names */
	public static final String PREFS_FILE_NAME = "pick analysis activity preferences";
	/**
	 * Holds one XML string of the form <RatedPicks><Pick>id</Pick>...</RatedPicks> listing every
	 * pick rated on this device.
	 */
	public static final String PREF_RATED_IDS = "pickanalysis activity preference draft pick ids";


	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	public static final String SAVE_INSTANCE_ARTICLE_ID = "Draft Pick Activity pick id";
	public static final String SAVE_INSTANCE_NEWS_DATA = "Draft Pick Activity pick data";
	public static final String CONFIG_CHANGE_NEWS_IMAGE = "Draft Pick Activity pick image bitmap";

	/**
	 * Callers put the pick id under this key; it becomes the loading id and the analytics minor
	 * string.
	 */
	public static final String EXTRA_ID = "pick analysis article extra pick id";

	/**
	 * Raw XML kept in memory so addRatedPick can splice in a new Pick element and write the whole
	 * string back.
	 */
	private String rated_id_string;
	/**
	 * Parsed Pick nodes, read once in onCreate; after a successful send only the rated flag
	 * changes, not this list.
	 */
	private ArrayList<Node> ratedIds;


	private String pickId;

	private PickDetailData data;

	/**
	 * The user's chosen value, sent by sendAsync; it is reset to three stars each time the rate
	 * button arms rating.
	 */
	private Stars rating = Stars.STARS_0_0;

	/**
	 * True once this pick id is in the stored list or a send has succeeded; it keeps the dots from
	 * getting listeners and makes populate disable the rate button.
	 */
	private boolean rated = false;
	/**
	 * Set by the first press of the rate button so the next press submits instead of arming again.
	 */
	private boolean is_rating = false;
	private boolean sending = false;
	
	private View shareButton;

	/**
	 * The five tappable user-rating dots, the rate/submit button and the rating container, which
	 * is hidden unless the loaded data says to show it.
	 */
	private View rate1, rate2, rate3, rate4, rate5, rateButton, rateWidget;
	
	private ImageView sponsorView;
	/**
	 * URI string opened through the content resolver in setDraftSponsor; only used when the config
	 * flag below is true.
	 */
	private String sponsor_image;
	private boolean sponsor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/* Recover any Extas passed via intent */
		/* Note: Do this before calling super.onCreate() as
		 * it will call methods that need these variables */

		pickId = getIntent().getStringExtra(EXTRA_ID);

		// The raw draft config is parsed on every create; the Sponsor child gives the flag and
		// SponsorImage gives the image URI.
		Node config = NodeFactory.nodeFromRawXmlResource(this, R.raw.draft_config);
		sponsor = config.getBooleanChildWithName("Sponsor");
		sponsor_image = config.getTextForChild("SponsorImage");

		/* Check saved instance state for data */
		if(savedInstanceState!=null) {
			// Restoring data makes loadRequired return false, so a recreated activity skips the
			// fetch; the saved id replaces the intent extra.
			data = (PickDetailData) savedInstanceState.getSerializable(SAVE_INSTANCE_NEWS_DATA);
			pickId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
		} 

		// Runs after pickId is settled, so the rated check uses the restored id rather than the
		// intent's.
		loadRatedPicks();
		rated = hasBeenRated(ratedIds, pickId);

		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the data and the id are saved; is_rating and rating are not, so a recreated
		// activity starts with the stars unarmed.
		DLog.v("Calling Saving intances state for NewsActivity");
		if(data!=null)
			outState.putSerializable(SAVE_INSTANCE_NEWS_DATA, data);
		outState.putString(SAVE_INSTANCE_ARTICLE_ID, this.pickId);
	}


	protected void populateTitlebar() {
		// The share button view is kept so onClick can tell its clicks from the others.
		super.populateTitlebar();
		// Share button on titlebar
		shareButton = titlebar.setRightIconButton(R.drawable.titlebar_icon_share2, this);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_draft_player;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The pick id also tags the analytics events in the share methods and the extras sent to
		// the Twitter screen.
		return this.pickId;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_DRAFT_PICK;
	}

	@Override
	protected String getLoadingId() {
		return pickId;
	}

	@Override
	protected void loadWithNode(Node node) {
		// The whole response becomes PickDetailData; populate reads name, description, text,
		// title, rating and social from it.
		data = new PickDetailData(node);

	}

	@Override
	protected boolean loadRequired() {	
		DLog.v(data==null ? "Data is null" : "Data NOT null: articleId: "+pickId);
		// A fetch happens only while data is null, so data restored from saved state is reused as
		// is.
		return (data==null);
	}

	@Override
	protected void populateViews() {
		// Views are looked up here and kept in fields; populate and the rating methods rely on
		// them being set first.
		setContentView(R.layout.draft_pick_analysis_activity);

		// Manage rating dots
		rate1 = findViewById(R.id.draft_player_row_dot_user_1);
		rate2 = findViewById(R.id.draft_player_row_dot_user_2);
		rate3 = findViewById(R.id.draft_player_row_dot_user_3);
		rate4 = findViewById(R.id.draft_player_row_dot_user_4);
		rate5 = findViewById(R.id.draft_player_row_dot_user_5);
		
		sponsorView = (ImageView) this.findViewById(R.id.draft_sponsor_image);

		// An already-rated pick never gets listeners on its dots, so tapping them does nothing.
		if(!rated) {
			rate1.setOnClickListener(this);
			rate2.setOnClickListener(this);
			rate3.setOnClickListener(this);
			rate4.setOnClickListener(this);
			rate5.setOnClickListener(this);
		}

		// We don't need the user rating indicator until the show rating button is pressed
		enableRating(false);

		// The button gets a listener whether or not the pick is rated; onClick branches on rated.
		rateButton = findViewById(R.id.draft_player_rate_button);
		rateButton.setOnClickListener(this);

		rateWidget = findViewById(R.id.draft_pick_rating_widget);
		// Hidden until populate checks data.rating.show.
		rateWidget.setVisibility(View.GONE);
		
		setDraftSponsor();

	}
	
	private void setDraftSponsor()
	{
		// The image is scaled to the display width, keeping its aspect ratio; for a 320x50 image
		// on a 480-wide display the height is 480*50/320 = 75. Multiplying before dividing keeps
		// integer precision. If decoding returns null the view is left as the layout set it, and
		// only a missing file is caught.
		if(sponsor)
		{
			try {
				Bitmap sponsorBitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(Uri.parse(sponsor_image)));
				if(sponsorBitmap != null)
				{
					sponsorBitmap = Bitmap.createScaledBitmap(sponsorBitmap, BaseConfig.DISPLAY_WIDTH, BaseConfig.DISPLAY_WIDTH*sponsorBitmap.getHeight()/sponsorBitmap.getWidth(), true);
					
					if(sponsorBitmap != null)
					{
						sponsorView.setImageBitmap(sponsorBitmap);
						sponsorView.setVisibility(View.VISIBLE);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires data to be loaded; the votes line uses a fixed 12 dip instead of ARTICLE_TEXT_SIZE.
	 */
	@Override
	protected void populate() {
		// Set player name	
		format.formatTextView(this, R.id.draft_player_name, data.name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		// Set pick number and position	
		format.formatTextView(this, R.id.draft_player_description, data.description).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		// Set player/pick info		
		format.formatTextView(this, R.id.draft_player_content, data.text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);	
		// Set the votes for the pick
		format.formatTextView(this, R.id.draft_player_votes, data.rating.votes).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);	

		// Title in titlebar
		if(titlebar!=null)
			titlebar.setCenterTitle(data.title);

		// Set average rating stars
		DLog.v("Setting average stars to: "+data.rating.stars);
		setAverageStars(data.rating.stars);

		// A rated pick gets the button relabelled "Rated" and disabled, both here on load and
		// after a successful send.
		if(rated) {
			setRated();
		}

		// GONE if rating isn't shown for this pick
		rateWidget.setVisibility(data.rating.show ?  View.VISIBLE : View.GONE);
	}

	/**
	 * Linear scan comparing each Pick node's text with id by exact string match; an empty list
	 * returns false.
	 */
	private boolean hasBeenRated(ArrayList<Node> arr, String id) {
		for(Node node: arr) {
			DLog.v("Node text found: "+node.text);
			if(id.equals(node.text)) {	
				return true;
			}
		}

		return false;
	}

	/**
	 * Toggles only the five dots; the rate button's state is handled by setRated.
	 */
	private void enableRating(boolean b) {
		rate1.setEnabled(b);
		rate2.setEnabled(b);
		rate3.setEnabled(b);
		rate4.setEnabled(b);
		rate5.setEnabled(b);
	}


	@Override
	public void onClick(View view) {

		// Sharing is ignored until data has loaded, since every share method reads data.social.
		if(view.equals(shareButton) && data!=null) {
			Popup.sharePopup(this, this);
		} else if(view.equals(rateButton)) {
			if(!rated) {
				// Check if rating is already active:
				//     If yes, send the current rating
				//     If no, enable the stars and change the button's title to say "SUBMIT"
				if(is_rating) {		
					// is_rating is cleared before sending, so after a failure the next press arms
					// rating again, resetting the choice to three stars and showing the hint popup
					// again.
					is_rating = false;
					sendRating();
				} else {
					enableRating(true);
					is_rating = true;
					rating = Stars.STARS_3_0;
					setUserStars(rating);
					((Button) rateButton).setText("SUBMIT");
					// Show a little popup to demonstrate the rating widget
					Popup.popup(this, "Rate the Pick", "Rate the pick by tapping 1-5 stars below.");
				} 
			} else {
				Popup.popup(this, "Already Rated", "You have already rated this draft pick.");
			}
		} else if(view.equals(rate1)) {
			// Each dot sets rating and redraws only when the value changes, so repeated taps on
			// the same dot do nothing.
			if(rating != Stars.STARS_1_0) {
				rating = Stars.STARS_1_0;
				setUserStars(Stars.STARS_1_0);
			}
		} else if(view.equals(rate2)) {
			if(rating != Stars.STARS_2_0) {
				rating = Stars.STARS_2_0;
				setUserStars(Stars.STARS_2_0);
			}
		} else if(view.equals(rate3)) {
			if(rating != Stars.STARS_3_0) {
				rating = Stars.STARS_3_0;
				setUserStars(Stars.STARS_3_0);
			}
		} else if(view.equals(rate4)) {
			if(rating != Stars.STARS_4_0) {
				rating = Stars.STARS_4_0;
				setUserStars(Stars.STARS_4_0);
			}
		} else if(view.equals(rate5)) {
			if(rating != Stars.STARS_5_0) {
				rating = Stars.STARS_5_0;
				setUserStars(Stars.STARS_5_0);
			}
		}

		// Every click is also passed to the base class after the local handling.
		super.onClick(view);
	}

	@Override
	public void shareOnTwitter() {
		// Hands the Twitter text and the analytics strings to the post screen, with the hashtag
		// append turned off.
		Intent i = new Intent(this, TwitterPostActivity.class);
		i.putExtra("Twitter post activity prefix", data.social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
		super.startActivity(i);

		/* Twitter analytics are posted via the TwitterPostActivity */
	}

	@Override
	public void shareOnFacebook() {
		// Nothing happens unless FacebookManager.checkAuthorization passes. When Config.CANNED is
		// set, only a confirmation popup is shown, with no post and no analytics.
		if(FacebookManager.checkAuthorization(this)) {
			if(Config.CANNED) {
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			} else {
				// Analytics for Facebook
				String minor = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
				// The event is recorded before the feed dialog opens, and the listener's callbacks
				// are empty, so the result of the dialog is not reported here.
				AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minor);

				// Pass the default image
				String imageURL = getResources().getString(R.string.facebook_url_default_image);

				Bundle params = new Bundle();
				params.putString("link", data.social.url); // URL of content hosted by partner
				params.putString("name", data.name); // caption of post (heading)
				params.putString("description", data.social.facebook);  // actual text of the post
				params.putString("picture", imageURL);

				FacebookManager.getFacebook().dialog(this, "feed", params, new Facebook.DialogListener() {
					public void onFacebookError(FacebookError e) {}					
					public void onError(DialogError e) {}					
					public void onComplete(Bundle values) {}					
					public void onCancel() {}
				});
			}
		}
	}

	@Override
	public void shareInEmail() {
		// Records the share event, then offers a chooser for ACTION_SEND with the shared subject
		// string and the pick's social text.
		String minor = this.getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minor);

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL, "");
		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
		i.putExtra(Intent.EXTRA_TEXT, data.social.text);
		startActivity(Intent.createChooser(i,"Send email via"));		
	}

	@Override
	public void shareInTextMessage() {
		// Records the share event, then opens the SMS app by MIME type with an empty address and
		// the pick's social text as the body.
		String minor = this.getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minor);

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.putExtra("address", "");
		i.putExtra("sms_body", data.social.text);
		i.setType("vnd.android-dir/mms-sms");
		startActivity(i);
	}

	private void loadRatedPicks() {
		// An empty stored value is replaced by an empty root element, so the parser always gets a
		// document and ratedIds may be empty. Stored "<RatedPicks><Pick>17</Pick></RatedPicks>"
		// gives one node whose text is 17.
		rated_id_string = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getString(PREF_RATED_IDS, "");
		if(rated_id_string.length()==0) {
			rated_id_string = "<RatedPicks></RatedPicks>";
		}
		Node rated_node = NodeFactory.nodeFromBytes(rated_id_string.getBytes());
		ratedIds = rated_node.getChildrenWithName("Pick");
	}
	
	/**
	 * Inserts the new element right after the opening tag, so newest ids come first. Adding
	 * <Pick>42</Pick> to the example above gives
	 * <RatedPicks><Pick>42</Pick><Pick>17</Pick></RatedPicks>. It depends on rated_id_string
	 * having been loaded by loadRatedPicks, and commit writes synchronously.
	 */
	private void addRatedPick(String node_string) {
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		rated_id_string = rated_id_string.replace("<RatedPicks>", "<RatedPicks>"+node_string);
		edit.putString(PREF_RATED_IDS, rated_id_string);
		edit.commit();
	}


	/*****************************************
	 *  Rating methods
	 *****************************************/

	private void sendRating() {
		// The spinner is shown before the network call starts, and the request runs on a new
		// thread so it stays off the UI thread.
		sending = true;
		postShowSpinner();
		new Thread() {
			public void run() {
				sendAsync();
			}
		}.start();
	}

	/**
	 * Runs on the background thread; the URL is the base URL for the rate path plus data.id and
	 * "?rating=" with the rating's network string. Both results are posted back with runOnUiThread
	 * because popups and views must be touched on the UI thread. Any code other than 200 counts as
	 * failure.
	 */
	private void sendAsync() {
		String path = getResources().getString(R.string.LOADING_PATH_DRAFT_PICK_RATE);
		String url = BaseConfig.urlWithPath(path) + data.id + "?rating="+rating.toNetworkString();
		DLog.v("Sending rating to: "+url);

		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, null, null, null, false);

		if(conn.code==200) {
			PickAnalysisActivity.this.runOnUiThread(new Runnable(){public void run() { PickAnalysisActivity.this.onSendSuccess(); }});
		} else {
			PickAnalysisActivity.this.runOnUiThread(new Runnable(){public void run() { PickAnalysisActivity.this.onSendFailure(); }});
		}
	}

	/**
	 * The id is stored before rated is set, so the pick is marked rated both on later visits and
	 * in this screen; refresh comes last, after that state is in place.
	 */
	private void onSendSuccess() {
		Popup.popup(this, "Rating Sent", "Thank you for rating this draft pick!");
		endSend();
		addRatedPick("<Pick>"+this.data.id+"</Pick>");
		enableRating(false);
		rated = true;
		setRated();
		super.refresh(false);
	}

	private void onSendFailure() {
		// rated stays false, so the user can press the button again to retry.
		Popup.serverError(this);
		endSend();
	}

	private void endSend() {
		// Called on both the success path and the failure path, so the spinner is always hidden
		// once a send ends.
		postHideSpinner();
		sending = false;
	}

	private void setRated() {
		((Button)rateButton).setText("Rated");
		// A disabled button ignores further taps, so no second rating can be sent from this
		// screen.
		rateButton.setEnabled(false);
	}

	private void setAverageStars(Stars stars) {
		// Covers every half step from zero to five; STARS_3_5, for example, gives full, full,
		// full, half, empty. A Stars value not listed leaves the images unchanged.
		switch(stars) {
		case STARS_0_0:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_0_5:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_half);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_1_0:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_1_5:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_half);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_2_0:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_2_5:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_half);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_3_0:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_3_5:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_half);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_4_0:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_4_5:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_half);
			break;
		case STARS_5_0:
			format.formatImageView(this, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_l_full);
			break;
		}
	}

	private void setUserStars(Stars stars) {
		// Handles only whole steps, since the dots can only choose whole stars; STARS_2_0 gives
		// two full and three empty, and a half-step value leaves the dots unchanged.
		switch(stars) {
		case STARS_0_0:
			format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_1_0:
			format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_2_0:
			format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_3_0:
			format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
			format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_4_0:
			format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
			break;
		case STARS_5_0:
			format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_full);
			format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_full);
			break;
		}
	}

}
