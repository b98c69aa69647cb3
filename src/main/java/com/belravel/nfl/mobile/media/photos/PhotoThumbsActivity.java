/*
 * Shows a gallery's photos as a grid of thumbnails, four per row, in pages of up to twelve.
 * onCreate reads the gallery or player id from the intent, loadWithNode turns the loaded node into
 * PhotoData, and populate splits that list into pages and builds the rows for the current one. A
 * thumbnail with no bitmap is read from a local file in canned mode or requested from ImageCache.
 * onImageRetreived stores each result on its Photo and redraws the view mapped to it in
 * photoToView. Arrow taps swap the shown page, and a thumbnail tap opens the slideshow over the
 * current page's photos.
 */
package com.belravel.nfl.mobile.media.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.photos.data.Photo;
import com.belravel.nfl.mobile.media.photos.data.PhotoData;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoThumbsActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener{
	
	public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
	public static final String EXTRA_DATE = "Photo thumbs activity extra date";
	public static final String EXTRA_PLAYER_ID = "Photo thumbs activity extra player id";
	public static final String EXTRA_NAME = "Photo thumbs activity extra name";
	
	public enum GalleryType{MEDIA, PLAYER, CHEER_GALLERY, CHEER_ROSTER;
		/**
		 * Matching ignores case, and any string other than MEDIA, PLAYER or CHEER_GALLERY,
		 * including an unknown one, yields CHEER_ROSTER.
		 */
		public static GalleryType fromString(String s){
			return s.equalsIgnoreCase("MEDIA") ? MEDIA : s.equalsIgnoreCase("PLAYER") ? PLAYER : s.equalsIgnoreCase("CHEER_GALLERY") ? CHEER_GALLERY : CHEER_ROSTER;
			}
	}
	
	private String galleryId;
	private String date;
	private String playerId;
	private String name;
	private GalleryType type;
	
	private PhotoData data;
	
	/**
	 * Set from the loaded data's size, it decides whether populate splits the gallery into pages.
	 */
	private int gallery_photo_count;
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	/**
	 * Both are one-based, and page_count stays 1 unless the gallery holds more than
	 * PAGE_MAX_THUMB_COUNT photos.
	 */
	private int page_count = 1;
	private int current_page = 1;
	/**
	 * One list per page, built by divvyUpPhotos only when there is more than one page.
	 */
	private ArrayList<ArrayList<Photo>> photos_for_page;
	
	private View pageLeft, pageRight;
	private ViewGroup rowsFrame;
	
	/**
	 * The photos on screen now, either one page from photos_for_page or the whole PhotoData when
	 * it fits on one page; the slideshow is built from this list.
	 */
	private ArrayList<Photo> showing_photos;
	/**
	 * Maps each Photo given a view to its ImageView, so an image that arrives later can be drawn
	 * into it.
	 */
	private Map<Photo, ImageView> photoToView;
	
	private static boolean CANNED_THUMBS = true;
	/**
	 * Running position handed to each Photo as its rows are built, reset for every page.
	 */
	private int counter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		galleryId = intent.getStringExtra(EXTRA_GALLERY_ID);
		date = intent.getStringExtra(EXTRA_DATE);
		playerId = intent.getStringExtra(EXTRA_PLAYER_ID);
		name = intent.getStringExtra(EXTRA_NAME);
		// Only a player id marks a player gallery; anything else counts as MEDIA, so the other
		// enum values are never set here.
		type = playerId != null ? GalleryType.PLAYER : GalleryType.MEDIA;
		// The fields are filled before the base class's creation runs, so they are ready for the
		// overrides that read type and the ids.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoadingPath() {
		return type == GalleryType.PLAYER ? R.string.LOADING_PATH_PLAYER_PHOTOS : R.string.LOADING_PATH_PHOTOS;
	}

	@Override
	protected String getLoadingId() {
		return type == GalleryType.PLAYER ? playerId : galleryId;
	}

	@Override
	protected int getCannedLoadingId() {
		return CANNED_THUMBS ? R.raw.gallery_canned_sd : R.raw.gallery_live;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new PhotoData(node);
		gallery_photo_count = data.size();
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		titlebar.setLeftView(v);
		pageLeft = v.findViewById(R.id.titlebar_split_arrows_left);
		// The arrows start hidden and are shown only once populate finds more than one page.
		pageLeft.setVisibility(View.INVISIBLE);
		pageRight = v.findViewById(R.id.titlebar_split_arrows_right);
		pageRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.photo_thumbs_activity);
		rowsFrame = (ViewGroup)findViewById(R.id.photo_thumbs_frame);
	}

	@Override
	protected void populate() {
		photoToView = new HashMap<Photo, ImageView>();
		// Example: 30 photos give 30 / 12 = 2 with remainder 6, so 3 pages holding 12, 12 and 6.
		// Exactly 12 photos stay on a single page titled with the gallery title.
		if(gallery_photo_count > PAGE_MAX_THUMB_COUNT){
			int pages = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
			if(gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0){pages++;}
			page_count = pages;
			photos_for_page = divvyUpPhotos(data, page_count, PAGE_MAX_THUMB_COUNT);
			// current_page is one-based, so page 1 is index 0.
			showing_photos = photos_for_page.get(current_page - 1);
			titlebar.setCenterTitle("Group "+current_page+" of "+page_count);
		} else{
			showing_photos = data;
			titlebar.setCenterTitle(data.title);
		}

		populateRows(showing_photos);
		
		if(page_count > 1){
			pageLeft.setVisibility(View.VISIBLE);
			pageRight.setVisibility(View.VISIBLE);
			pageLeft.setOnClickListener(this);
			pageRight.setOnClickListener(this);
		}
	}
	
	private ArrayList<ArrayList<Photo>> divvyUpPhotos(ArrayList<Photo> photos, int page_count, int max_thumbs_per_page){
		ArrayList<ArrayList<Photo>> photos_for_page = new ArrayList<ArrayList<Photo>>(page_count);
		int j = 0;
		// Pages fill in order while the shared index j moves forward. A page closes when j reaches
		// a multiple of the page size, and the last page takes whatever remains.
		for(int i = 0; i < page_count; i++){
			ArrayList<Photo> arr = new ArrayList<Photo>(max_thumbs_per_page);
			while(j < photos.size()){
				arr.add(photos.get(j));
				j++;
				if(j % max_thumbs_per_page == 0){break;}
			}
			photos_for_page.add(arr);
		}
			
		return photos_for_page;
	}
	
	private void populateRows(ArrayList<Photo> photos){
		// Clears the previous page's rows and restarts the counter, so positions run from 0 on
		// each page.
		rowsFrame.removeAllViews();
		counter = 0;
			// One row per four photos, so the last row may be partly filled.
			for(int i = 0; i < photos.size(); i += 4){
				rowsFrame.addView(getThumbsRow(photos, i, photoToView));
			}
	}
	
	private View getThumbsRow(ArrayList<Photo> photos, int startIndex, Map<Photo, ImageView> photoToView){
		View row = inflate.inflate(R.layout.photo_thumbs_row, null);
		int[] ids = new int[]{
				R.id.photo_thumbs_row_thumb_0,
				R.id.photo_thumbs_row_thumb_1,
				R.id.photo_thumbs_row_thumb_2,
				R.id.photo_thumbs_row_thumb_3, };

		for(int offset = 0; offset < 4; offset ++){
			int ImageViewId = ids[offset];
			// Slots past the end of the list are left as the row layout inflated them; only filled
			// slots get a photo, a listener and a tag.
			if(startIndex + offset < photos.size()){
				Photo photo = photos.get(startIndex+offset);
				photo.counter = counter;
				counter ++;
				ImageView view = format.formatImageView(row, ImageViewId, photo.thumb);
				view.setOnClickListener(this);
				photoToView.put(photo, view);
				view.setTag(photo);
				// A thumb already set by an earlier load or page is reused without another fetch.
				if(photo.thumb == null){
					if(Config.CANNED && CANNED_THUMBS){
						loadCannedThumb(photo);
					} else{
						// The Photo is passed along as the callback's object, so onImageRetreived
						// knows which thumb to set.
						ImageCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
					}
				}
			}
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		// At the first or last page an arrow tap does nothing; otherwise the page changes and the
		// title shows the new number.
		if(v.equals(pageLeft)){
			if(current_page == 1){return;}
			decrementPage();
			titlebar.setCenterTitle("Group "+current_page+" of "+page_count);
		} else if (v.equals(pageRight)){
			if(current_page == page_count){return;}
			incrementPage();
			titlebar.setCenterTitle("Group "+current_page+" of "+page_count);
		} else if(v.getTag() instanceof Photo){
			Photo photo = (Photo) v.getTag();
			ArrayList<SlideshowPhoto> slideshowPhotos = new ArrayList<SlideshowPhoto>();
			for(Photo p : showing_photos){
				slideshowPhotos.add(new SlideshowPhoto(p));
			}
			Intent intent = new Intent(this, PhotoSlideshowActivity.class);
			intent.putExtra("Photo slideshow activity extra photos", slideshowPhotos);
			intent.putExtra("photo slideshow activity extra title", data.title);
			intent.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
			// An absent date is sent as an empty string, while a missing player or gallery id
			// leaves its extra out.
			intent.putExtra("photo slideshow activity extra date", date != null ? date : "");
			if(playerId != null){intent.putExtra("photo slideshow activity extra player id", playerId);}
			if(galleryId != null){intent.putExtra("photo slideshow activity extra gallery id", galleryId);}
			intent.putExtra("photo slideshow activity extra slideshow type", type.toString());
			super.startActivity(intent);
		}
		super.onClick(v);
	}
	
	private void decrementPage(){
		current_page--;
		// The new page's rows are rebuilt on the UI thread through runOnUiThread.
		showing_photos = photos_for_page.get(current_page - 1);
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {populateRows(showing_photos);} });
	}
	
	private void incrementPage(){
		current_page++;
		showing_photos = photos_for_page.get(current_page - 1);
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {populateRows(showing_photos);} });
	}

	@Override
	public synchronized void onImageRetreived(String url, Bitmap image, Object object) {
		// The bitmap is kept on the Photo, so it survives page switches, and the view is updated
		// only if one was mapped for this photo.
		Photo photo = (Photo) object;
		photo.thumb = image;
		if(photoToView.containsKey(photo)){
			format.formatImageView(photoToView.get(photo), photo.thumb);
		}
	}
	
	private void loadCannedThumb(Photo photo){
		// In canned mode thumbUrl is read as a local file path. A missing or forbidden file leaves
		// thumb null and the slot as it was formatted.
		File file = new File(photo.thumbUrl);
		InputStream in = null;
		try {
		    in = new FileInputStream(file);
		    // decodeStream returns null when the data cannot be decoded, and that null is passed
		    // on as the thumb.
		    Bitmap bmp = BitmapFactory.decodeStream(in);
		    onImageRetreived(photo.thumbUrl, bmp, photo);
		    
		} catch (FileNotFoundException e) {
		    // do nothing
		} catch (SecurityException e) {
			// do nothing
		} finally {
		    // The stream is closed whether or not decoding succeeded, and a failure to close is
		    // ignored.
		    if (in != null) {
		        try {
		            in.close();
		        } catch (IOException e) {
		        }
		    }
		}
	}
	
	@Override
	public void onBackPressed() {
		// Clears the image cache before leaving the screen.
		ImageCache.clearCache();
		super.onBackPressed();
	}
	
	@Override
	public boolean shouldAutoupdate() {
		return false;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return type == GalleryType.PLAYER ? R.string.analytics_res_major_player_photo_thumbs : R.string.analytics_res_major_photo_thumbs;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return type == GalleryType.PLAYER ? playerId : galleryId;
	}
}
