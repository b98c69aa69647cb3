/*
 * Shows a list of SlideshowPhoto one at a time, with index as the current position. The titlebar
 * arrows move index, and showPhoto redraws the caption and arrows and requests the full image from
 * ImageCache. The fetched bitmap is kept in image only if it belongs to the photo still shown, and
 * saving and sharing act on photos.get(index). The analytics major string depends on the gallery
 * type, and the minor string is the player id or else the gallery id.
 */
package com.belravel.nfl.mobile.media.photos.slideshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageSaver;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity.GalleryType;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the given photos one at a time: the titlebar arrows page through them, a tap on the photo shows or hides its
 * description, and the share button shares or saves the photo.
 */
public class PhotoSlideshowActivity extends YinzMenuActivity implements ImageCache.ImageCacheListener, Shareable, ImageSaver
{
	/**
	 * The key strings are the contract with callers that build the intent, so a changed value must
	 * change on both sides.
	 */
	public static final String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
	public static final String EXTRA_TITLE = "photo slideshow activity extra title";
	public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";
	public static final String EXTRA_PLAYER_ID = "photo slideshow activity extra player id";
	public static final String EXTRA_GALLERY_ID = "photo slideshow activity extra gallery id";
	public static final String EXTRA_TYPE = "photo slideshow activity extra slideshow type";
	
	/**
	 * Must hold at least one photo, because showPhoto reads photos.get(index) at once.
	 */
	private ArrayList<SlideshowPhoto> photos;
	private String title;
	private String playerId;
	private String galleryId;
	private GalleryType type;
	private int index;
	/**
	 * Bitmap of the current photo, or null until it has arrived. saveImage depends on this.
	 */
	private Bitmap image;
	
	private ImageView photoView;
	private View detail;
	private View shareButton;
	private View pageLeft, pageRight;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate so fields such as title are set when the
		// titlebar is built. showPhoto comes after it because it uses photoView and the arrow
		// views.
		Intent i = getIntent();
		photos = (ArrayList<SlideshowPhoto>) i.getSerializableExtra(EXTRA_PHOTOS);
		title = i.getStringExtra(EXTRA_TITLE);
		// Start index defaults to 0, the first photo.
		index = i.getIntExtra(EXTRA_START_INDEX, 0);
		playerId = i.getStringExtra(EXTRA_PLAYER_ID);
		galleryId = i.getStringExtra(EXTRA_GALLERY_ID);
		type = GalleryType.fromString(i.getStringExtra(EXTRA_TYPE));
		super.onCreate(savedInstanceState);
		showPhoto();
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(title);
		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		titlebar.setLeftView(v);
		pageLeft = v.findViewById(R.id.titlebar_split_arrows_left);
		pageRight = v.findViewById(R.id.titlebar_split_arrows_right);
		pageLeft.setOnClickListener(this);
		pageRight.setOnClickListener(this);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.photo_slideshow_activity);
		ViewGroup frame = (ViewGroup) findViewById(R.id.photo_slideshow_frame);
		photoView = (ImageView) inflate.inflate(R.layout.photo_slideshow_view, null);
		frame.addView(photoView);
		photoView.setOnClickListener(this);
		detail = findViewById(R.id.photo_slideshow_detail_description);
		shareButton = findViewById(R.id.photo_slideshow_button);
		shareButton.setOnClickListener(this);
	}
	
	private void showPhoto()
	{
		// Clearing image and the view first means a save during loading does nothing, instead of
		// writing the previous photo.
		SlideshowPhoto photo = photos.get(index);
		format.formatTextView(this, R.id.photo_slideshow_detail_description, photo.description);
		image = null;
		photoView.setImageBitmap(null);
		// The photo object goes along as the tag, and onImageRetreived compares it by identity to
		// drop images for photos already paged away from.
		ImageCache.retreiveImage(mainHandler, photo.imageUrl, this, photo);
		// Example with 3 photos: index 0 hides the left arrow, index 2 hides the right one, and
		// index 1 shows both.
		pageLeft.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		pageRight.setVisibility(index < photos.size() - 1 ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void onImageRetreived(String url, Bitmap bitmap, Object photo)
	{
		// A late result for another photo is ignored, so it never replaces the photo now shown.
		if (photo == photos.get(index))
		{
			image = bitmap;
			photoView.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The bounds are checked again here, so a click on a hidden arrow cannot move index out of
		// range.
		if (v.equals(pageLeft) && index > 0)
		{
			index--;
			showPhoto();
		}
		else if (v.equals(pageRight) && index < photos.size() - 1)
		{
			index++;
			showPhoto();
		}
		else if (v.equals(photoView))
			detail.setVisibility(detail.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		else if (v.equals(shareButton))
			Popup.shareOrSavePopup(this, this, this);
		
		// Passed on for every click, including those handled above, so the base class also sees
		// them.
		super.onClick(v);
	}
	
	/**
	 * Writes the current bitmap as a JPEG at quality 90 to a folder named by media_directory_name
	 * under the public Pictures directory, as <photo id>.jpg, replacing any file of that name. The
	 * media scanner call lets the gallery list it. Does nothing until the bitmap has arrived.
	 */
	public void saveImage()
	{
		if (image == null)
			return;
		SlideshowPhoto photo = photos.get(index);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.media_directory_name));
		File file = new File(dir, photo.id + ".jpg");
		try
		{
			// If the folder cannot be made, opening the stream throws IOException and the error
			// popup shows.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			new MediaFileScanner(this, file).scanFile();
			Popup.popup(this, "Image Saved", "The photo was saved to your gallery.");
		}
		catch (IOException e)
		{
			DLog.e("Error saving photo", e);
			Popup.popup(this, "Error", "The photo could not be saved.");
		}
	}
	
	public void shareOnTwitter()
	{
		Intent intent = new Intent(this, TwitterPostActivity.class);
		// The tweet is prefilled with the photo's social.twitter text, and no hashtag is added.
		intent.putExtra("Twitter post activity prefix", photos.get(index).social.twitter);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(intent);
	}
	
	public void shareOnFacebook()
	{
		// Nothing happens unless checkAuthorization succeeds. In canned mode only a confirmation
		// popup shows, and nothing is posted.
		if (FacebookManager.checkAuthorization(this))
		{
			if (BaseConfig.CANNED)
			{
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			}
			else
			{
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_facebook_submit));
				
				SlideshowPhoto photo = photos.get(index);
				// The feed dialog gets the photo's social link and Facebook text, the slideshow
				// title as name, and the full image URL as picture.
				Bundle params = new Bundle();
				params.putString("link", photo.social.url);
				params.putString("name", title);
				params.putString("description", photo.social.facebook);
				params.putString("picture", photo.imageUrl);
				FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());
			}
		}
	}
	
	public void shareInEmail()
	{
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_email_share));
		
		// Email subject comes from a string resource, and the body is the photo's social.text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.photo_email_share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, photos.get(index).social.text);
		startActivity(Intent.createChooser(intent, "Send email via"));
	}
	
	public void shareInTextMessage()
	{
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_sms_share));
		
		// Opens the messaging app with an empty recipient and the photo's social.text as body.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", "");
		intent.putExtra("sms_body", photos.get(index).social.text);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		// PLAYER and the two cheerleader types get their own strings, and every other type gets
		// the plain photo slideshow string.
		switch (type)
		{
			case PLAYER:
				return R.string.analytics_res_major_player_slideshow;
			case CHEER_GALLERY:
				return R.string.analytics_res_major_cheerleader_gallery_slideshow;
			case CHEER_ROSTER:
				return R.string.analytics_res_major_cheerleader_roster_slideshow;
			default:
				return R.string.analytics_res_major_photo_slideshow;
		}
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		// Player slideshows report the player id, and the rest report the gallery id.
		return playerId != null ? playerId : galleryId;
	}
}
