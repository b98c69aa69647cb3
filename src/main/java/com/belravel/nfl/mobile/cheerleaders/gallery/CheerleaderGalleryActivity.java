/*
 * Gallery screen of the cheerleader section. It loads the gallery photo list from a parsed node,
 * shows the thumbnails through PhotoThumbsView, and splits any list longer than twelve into pages
 * browsed with arrows in a group bar. The activity is both the adapter and the tap listener for
 * the thumbnail view. Tapping a thumbnail opens a slideshow of the current page, while the
 * segmented titlebar swaps this screen for the roster or media screen. current_page, page_count,
 * photos_for_page and showing_photos are shared by populate, the arrow handlers and the thumbnail
 * callbacks.
 */
package com.belravel.nfl.mobile.cheerleaders.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nfl.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;

import java.util.ArrayList;

public class CheerleaderGalleryActivity extends CheerleaderRosterActivity implements View.OnClickListener {

	/**
	 * At four thumbnails per row this gives three full rows per page.
	 */
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	
	private Titlebar groupBar;
	private View pageLeft;
	private View pageRight;
	private View buttonGallery;
	private View buttonRoster;
	private View buttonMedia;
	/**
	 * page_count stays 1 unless populate finds more photos than one page holds; current_page
	 * counts from 1.
	 */
	private int page_count = 1;
	private int current_page = 1;
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page;
	private int gallery_photo_count;
	private ArrayList<CheerleaderRosterPhoto> showing_photos;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Cached thumbnails are discarded before the parent's setup runs.
		ImageCache.clearCache();
		super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.cheerleader_gallery_activity);
        
        groupBar = (Titlebar)findViewById(R.id.cheerleader_gallery_group_bar);
        View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
        groupBar.setLeftView(v);
        // The group bar and both arrows start hidden; populateThumbs shows them only when there is
        // more than one page.
        groupBar.setVisibility(View.GONE);
        pageLeft = v.findViewById(R.id.titlebar_split_arrows_left);
        pageLeft.setVisibility(View.INVISIBLE);
        pageRight = v.findViewById(R.id.titlebar_split_arrows_right);
        pageRight.setVisibility(View.INVISIBLE);
        
        thumbsView = (PhotoThumbsView)findViewById(R.id.cheerleader_gallery_thumbs_view); 
        thumbsView.setPhotoThumbsAdapter(this);
        thumbsView.setPhotoThumbsListener(this);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		View v = inflate.inflate(R.layout.cheerleader_activity_titlebar_segmented, null);
		titlebar.setCenterView(v);
		
		buttonGallery = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_gallery); 
		buttonRoster = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_roster);
		buttonMedia = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_media);
		
		buttonRoster.setOnClickListener(this);
		buttonMedia.setOnClickListener(this);
		buttonGallery.setOnClickListener(this);
		
		buttonGallery.setSelected(true);
		
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_cheerleader_gallery;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CHEERLEADER_GALLERY;
	}
	
	@Override
	protected boolean loadRequired() {
		return galleryData == null;
	}
	
	
	@Override
	protected void loadWithNode(Node node) {
		galleryData = new CheerleaderRosterData(node);
		// The count is taken once here and decides in populate whether to page.
		gallery_photo_count = galleryData.size();
	}

	@Override
	protected void populate() {
		
		DLog.v("Got ["+galleryData.size()+"] urls");
		if(gallery_photo_count > PAGE_MAX_THUMB_COUNT){ // paging
			// Pages round up: 30 photos give 30/12 = 2 with remainder 6, so 3 pages; exactly 12
			// photos are not paged at all.
			int pages = gallery_photo_count/PAGE_MAX_THUMB_COUNT;
			if(gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0){
				pages++;
			}
			page_count = pages;
			photos_for_page = divvyUpPhotos(galleryData, page_count, PAGE_MAX_THUMB_COUNT);
			// current_page survives repeated populate calls, so a rebuild stays on the page
			// already shown.
			showing_photos = photos_for_page.get(current_page-1);
			groupBar.setCenterTitle("Group "+current_page+" of "+page_count);
		}
		else { // no paging
			showing_photos = galleryData;
		}

		populateThumbs(showing_photos);
	}
	/**
	 * Without paging page_count is 1, so the group bar stays hidden.
	 */
	private void populateThumbs(ArrayList<CheerleaderRosterPhoto> showing_photos){
		
				ArrayList<String> thumbUrls = new ArrayList<String>();
				
				for (CheerleaderRosterPhoto photo : showing_photos) {
						thumbUrls.add(photo.thumbUrl);
				}
				
				thumbsView.setThumbUrls(thumbUrls);
				
				if(page_count > 1){
					groupBar.setVisibility(View.VISIBLE);
					pageLeft.setVisibility(View.VISIBLE);
					pageRight.setVisibility(View.VISIBLE);
					pageLeft.setOnClickListener(this);
					pageRight.setOnClickListener(this);
				}
				else {
					groupBar.setVisibility(View.GONE);
				}

				groupBar.setCenterTitle("Group "+current_page+" of "+page_count);
	}
	
	
	/**
	 * j carries over between pages: with 30 photos and 12 per page, page 1 stops when j+1 reaches
	 * 12, j steps past that photo, page 2 takes indices 12 to 23, and page 3 takes the last 6.
	 */
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> divvyUpPhotos(ArrayList<CheerleaderRosterPhoto> photos, int page_count, int max_thumbs_per_page){
		ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page = new ArrayList<ArrayList<CheerleaderRosterPhoto>>(page_count);
		
		for(int i=0,j=0;i<page_count;i++)
		{
			ArrayList<CheerleaderRosterPhoto> arr = new ArrayList<CheerleaderRosterPhoto>(max_thumbs_per_page);
			for(; j<photos.size(); j++)
			{
				arr.add(photos.get(j));
				if((j+1) % max_thumbs_per_page == 0){ 
					j++; break;
				};
			}
			photos_for_page.add(arr);
		}
		
		return photos_for_page;
	}

	@Override
	public void clickedThumbForIndex(int index) {
		ImageCache.clearCache();
		Intent intent = new Intent(this, PhotoSlideshowActivity.class);
        
        // The extra keys are matched as exact strings by the receiving side, so they must stay as
        // written.
        intent.putExtra("Photo slideshow activity extra photos", toSlideshowArray(showing_photos));
        intent.putExtra("photo slideshow activity extra title", "Cheerleaders");
        intent.putExtra("phto slidehow activity extra start index", index);
        intent.putExtra("photo slideshow activity extra slideshow type", PhotoThumbsActivity.GalleryType.CHEER_GALLERY.toString());
        
        super.startActivity(intent);
	}
	
	@Override
	public int thumbsPerRow() {
		return 4;
	}

	@Override
	public PhotoThumbsView.PhotoThumbViewWrapper viewForIndex(int index, View convertView) {
		
		PhotoThumbsView.PhotoThumbViewWrapper wrapper = new PhotoThumbsView.PhotoThumbViewWrapper();
		
		if(convertView == null){
			convertView = inflate.inflate(R.layout.cheerleader_gallery_thumb_view, null);
		}
		
		wrapper.view = convertView;
        // The whole cell is the tap target, since PhotoThumbsView puts its click listener on
        // buttonView.
        wrapper.buttonView = convertView;
        wrapper.photoView = (ImageView)convertView.findViewById(R.id.cheerleader_gallery_thumb_view_thumb);
        wrapper.spinnerView = convertView.findViewById(R.id.cheerleader_gallery_thumb_view_spinner);
        
        return wrapper;
	}
	
	@Override
	public void onClick(View v) {
		// The gallery segment is the current screen, so tapping it has no effect.
		if (v.equals(buttonGallery)) {
			
		}
		else if (v.equals(buttonMedia)) {
			
			Intent intent = new Intent(this, CheerleaderMediaActivity.class);
			
			if (galleryData != null) {
				intent.putExtra("Cheerleader roster activity extra gallery data", galleryData);
			}
			if (rosterData != null) {
				intent.putExtra("Cheerleader roster activity extra roster data", rosterData);
			}
	        
			// Each of the other segments replaces this activity, passing along whichever gallery
			// and roster data are already loaded.
			NavigationManager.replaceTopActivity(this, intent);
		}
		else if (v.equals(buttonRoster)) {
			
			Intent intent = new Intent(this, CheerleaderRosterActivity.class);
			
			if (galleryData != null) {
				intent.putExtra("Cheerleader roster activity extra gallery data", galleryData);
			}
			if (rosterData != null) {
				intent.putExtra("Cheerleader roster activity extra roster data", rosterData);
			}
	        
			NavigationManager.replaceTopActivity(this, intent);
		}
		else if (v.equals(pageLeft)) {
			// Arrow taps at either end are ignored, which keeps current_page - 1 a valid index
			// into photos_for_page.
			if(current_page == 1){
				//do nothing;
			}
			else{
				decrementPage();
			}
		}
		else if (v.equals(pageRight)) {
			if(current_page == page_count){
				//do nothing;
			}		
			else{
				incrementPage();
			}
		}
		else {
			super.onClick(v);
		}
		
	}
	
	private void decrementPage(){
		current_page--;
		
		showing_photos = photos_for_page.get(current_page-1);
		
		// Clicks arrive on the UI thread, where runOnUiThread runs the runnable at once.
		this.runOnUiThread(new Runnable(){
	           public void run(){
	        	   populateThumbs(showing_photos);
	           }
		});
	}
	
	private void incrementPage(){
		current_page++;
		
		showing_photos = photos_for_page.get(current_page-1);
		
		this.runOnUiThread(new Runnable(){
	           public void run(){
	        	   populateThumbs(showing_photos);
	           }
		});
	}
	
	/**
	 * Photos keep their order, so the start index passed with the list still points at the tapped
	 * photo.
	 */
	private ArrayList<SlideshowPhoto> toSlideshowArray(ArrayList<CheerleaderRosterPhoto> array){
		ArrayList<SlideshowPhoto> arr = new ArrayList<SlideshowPhoto>();
		for(CheerleaderRosterPhoto photo : array){
			arr.add(new SlideshowPhoto(photo));
		}
		return arr;
	}
}
