/*
 * Shows one blog or game-blog article. onCreate reads the article id and BlogType from the intent
 * extras, or from the saved bundle when the activity is recreated, before the base class sets up.
 * The overridden hooks feed the base loading activity: loadRequired reports whether NewsData is
 * still missing, getLoadingPath and getLoadingId name what to fetch, loadWithNode builds NewsData
 * from the fetched node, and populate fills the views and requests the image, which comes back
 * through onImageRetreived. The share button opens a popup whose choices call the four share
 * methods, each reading data.social and the analytics strings.
 */
package com.belravel.nfl.mobile.media.blogs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.media.news.NewsData;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class BlogActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable
{
	/**
	 * Keys for the state written in onSaveInstanceState and read back in onCreate; the EXTRA keys
	 * carry the article id and type in the launching intent.
	 */
	public static final String SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article data";
	public static final String SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";
	public static final String SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type";
	public static final String EXTRA_ID = "blog article extra article id";
	public static final String EXTRA_TYPE = "blog article extra type";
	public static final String CONFIG_CHANGE_BLOG_IMAGE = "Blog Activity blog image bitmap";
	
	/**
	 * Shared by every instance; populate applies it as the dip size for author, content and date,
	 * and adds two for the headline, so 14 would give a 16 dip headline.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;

	/**
	 * Table read by getCannedLoadingId, indexed by the article id minus one; it is static and is
	 * not filled in this class.
	 */
	public static ArrayList<Integer> canned_articles;
	
/** Data **/
	private NewsData data;
	/**
	 * Serves as both the loading id and the analytics minor string.
	 */
	private String articleId;
	private BlogType type;
	/**
	 * Holds the article image once ImageCache delivers it; while it is null, populate requests it
	 * again.
	 */
	private Bitmap newsImage;
	
	/**
	 * Set only for STORY articles in populateTitlebar; onClick compares clicks against it.
	 */
	private View shareButton;
	
	public enum BlogType
	{
		GAME,
		STORY;
		
		/**
		 * Case-sensitive exact match: only "GAME" yields GAME, and any other string, such as
		 * "game" or "BLOG", yields STORY.
		 */
		public static BlogType fromString(String type)
		{
			return type.equals("GAME") ? GAME : STORY;
		}
	}
	
/**
 * Oncreate setup
 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Intent extras give the defaults; on recreation the saved bundle overrides them below.
		articleId = getIntent().getStringExtra(EXTRA_ID);
		type = BlogType.fromString(getIntent().getStringExtra(EXTRA_TYPE));
		
		if (savedInstanceState != null)
		{
			/**
			 * Rebuild the NewsData item
			 */
			data = (NewsData)savedInstanceState.getSerializable(SAVE_INSTANCE_BLOG_DATA);
			articleId = savedInstanceState.getString(SAVE_INSTANCE_BLOG_ID);
			type = BlogType.fromString(savedInstanceState.getString(SAVE_INSTANCE_BLOG_TYPE));
		}

		// Runs last, so any call the base class makes into loadRequired or getLoadingId during
		// setup already sees the restored id, type and data.
		super.onCreate(savedInstanceState);
	}
	
/**
 * Save state
 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		DLog.v("Calling Saving intances state for NewsActivity"); 
		
		// data is saved only once it is loaded; if it is absent, loadRequired in the recreated
		// activity returns true and the article is fetched again.
		if (data != null)
		{
			outState.putSerializable(SAVE_INSTANCE_BLOG_DATA, data);
		}
		outState.putString(SAVE_INSTANCE_BLOG_ID, articleId);
		// toString gives the enum name, "GAME" or "STORY", which fromString maps back to the same
		// constant.
		outState.putString(SAVE_INSTANCE_BLOG_TYPE, type.toString());
	}

/**
 * Prepare the titlebar to be displayed
 */
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		// Stories get a share button and hide refresh; game blogs show refresh and hide any share
		// button set by an earlier call.
		if (type == BlogType.STORY)
		{
			shareButton = titlebar.setLeftImageButton(R.drawable.titlebar_icon_share2, this);

			refreshButton.setVisibility(View.GONE);
		}
		else if (type == BlogType.GAME)
		{
			if (shareButton != null) shareButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}
	
/**
 * Always show refresh in blog activity
 */
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
/**
 * Blogs are autorefresheable.
 */
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

/**
 * Don't show titlebar in landscape
 */
	@Override
	protected boolean hideTitlebarInLandscape()
	{
		return true;
	}
	
/**
 * The loading path from the configuration file
 */
	@Override
	protected int getLoadingPath()
	{
		// Starts at the news path; only GAME switches to the blog path, so STORY articles load
		// through the news path.
		int type = R.string.LOADING_PATH_NEWS;;
		
		switch(this.type) 
		{
			case GAME:
				type = R.string.LOADING_PATH_BLOG;
				break;
		}
		return type;
	}

/**
 * The most unique Id for this news
 */
	@Override
	protected String getLoadingId()
	{
		return articleId;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		int index;
		
		try {
			// Ids are treated as 1-based: id "3" reads index 2. A non-numeric id falls back to
			// index 0.
			index = Integer.parseInt(articleId) - 1;
		} catch (NumberFormatException e) {
			DLog.v("Caught NFE parsing article id");
			index = 0;
		}
		
		return canned_articles.get(index);
	}
	
 /**
  * New data
  */
	@Override
	protected void loadWithNode(Node node)
	{
		// Once data is set, loadRequired returns false.
		this.data = new NewsData(node);
	}
	
  /**
   * Load if we don't have the needed data
   */
	@Override
	protected boolean loadRequired()
	{
		DLog.v(data == null ? 
				   "Data is null" : 
				   "Data NOT null: articleId: " + articleId);
				   
		// True only while no NewsData exists, either from the saved bundle or from loadWithNode.
		return data == null;
	}
	
	@Override
	protected void populateViews()
	{ 
		setContentView(R.layout.news_activity);
	}

 /**
  * Set up the basic view of the news activity view
  * Those views include the title, author, date, article, and news image
  */
	@Override
	protected void populate()
	{
		// Each text view gets ARTICLE_TEXT_SIZE in dip, and the headline is two dip larger.
		format.formatTextView(this, R.id.news_author, data.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_content, data.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_date, data.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_title, data.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);		
		// Formats the image view with the held bitmap even when it is null; a bitmap already held
		// is reused rather than fetched again.
		format.formatImageView(this, R.id.news_image, newsImage, true);
		
		if (titlebar != null)
			titlebar.setCenterTitle(data.date);
		
		// Fetches only when no bitmap is held yet; the result arrives in onImageRetreived with a
		// null tag.
		if (newsImage == null)
			ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null); 
	}
	
/**
 * An image was retrieved
 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		// Keeping the bitmap lets later populate calls skip the fetch, and the view is updated
		// right away.
		newsImage = image;
		format.formatImageView(this, R.id.news_image, newsImage, true);	
	}
	
/**
 * Handling button clicks
 */
	public void onClick(View v)
	{   
		// The share popup opens only once article data exists; super.onClick still receives every
		// click, including this one.
		if (v.equals(shareButton))
		{
			if (data != null)
				Popup.sharePopup(this, this);
		}     
		
		super.onClick(v);
	}

	@Override
	public void shareOnTwitter()
	{
		Intent intent = new Intent(this, TwitterPostActivity.class);
		// Uses the article's Twitter text as the post prefix, with no appended hashtag, and passes
		// the analytics strings on to the post screen.
		intent.putExtra("Twitter post activity prefix", data.social.twitter);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(intent);
	}

	@Override
	public void shareOnFacebook()
	{
		//is the user logged into facebook with settings
		if (FacebookManager.checkAuthorization(this))
		{
			//show the popup if in canned mode
			if (Config.CANNED)
			{
				// In canned mode only a thank-you popup is shown, with no analytics event and no
				// feed dialog; without authorization nothing happens at all.
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			}
			else
			{
				String share_minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), share_minor);
				
				Resources res = getResources();
				String facebook_url = data.imageUrl;
				// Falls back to the default image resource when the article's image URL is null or
				// empty.
				if (facebook_url == null || facebook_url.length() == 0)
				{
					facebook_url = res.getString(R.string.facebook_url_default_image);
				}
				
				Bundle params = new Bundle();
				// Feed fields: the social URL as the link, the headline as the name and the
				// Facebook text as the description.
				params.putString("link", data.social.url);
				params.putString("name", data.headline);
				params.putString("description", data.social.facebook);
				params.putString("picture", facebook_url);
			
				// All listener callbacks are empty, so the dialog's outcome is not acted on.
				FacebookManager.getFacebook().dialog(this, "feed", params, new Facebook.DialogListener()
				{
					public void onFacebookError(FacebookError e) { }
					public void onError(DialogError e) { }
					public void onComplete(Bundle values) { }
					public void onCancel() { }
				});
			}
		}
	}

	@Override
	public void shareInEmail()
	{
		String share_minor = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), share_minor);
		
		// Sends the article's social text with the subject resource through a chooser, with an
		// empty recipient.
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, data.social.text);
		startActivity(Intent.createChooser(myIntent, "Send email via"));
	}

	@Override
	public void shareInTextMessage()
	{
		String share_minor = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), share_minor);
		
        // Opens messaging by ACTION_VIEW with type "vnd.android-dir/mms-sms", an empty address and
        // the social text as the body.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);         
        sendIntent.putExtra("address", "");
        sendIntent.putExtra("sms_body", data.social.text);     
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		
		// Starts at the blog resource; only GAME switches to the game-blog resource.
		int type = R.string.analytics_res_major_blog;
		
		switch(this.type) 
		{
			case GAME:
				type = R.string.analytics_res_major_game_blog;
				break;
		}
		return type;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The article id also goes into the share intents and analytics events as the minor
		// string.
		return articleId;
	}
	

}
