/*
 * Shows the cheerleader roster as a paged grid of photo thumbnails and opens a slideshow when one
 * is tapped. onCreate stores any lists passed in and reads a bundled XML config (roster-only mode,
 * thumbs per page, title, crop). populateViews wires the paging arrows and the thumbs view,
 * loadWithNode parses roster data when none came in, and populate splits it into pages.
 * current_page, page_count, photos_for_page and showing_photos are shared state read by the
 * arrows, the thumbs adapter callbacks and the slideshow launch. In segmented mode, title-bar taps
 * swap to the gallery or media screens and forward the lists.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nfl.mobile.cheerleaders.gallery.CheerleaderGalleryActivity;
import com.belravel.nfl.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;

import java.util.ArrayList;

public class CheerleaderRosterActivity extends LoadingActivity implements PhotoThumbsView.PhotoThumbsListener, PhotoThumbsView.PhotoThumbsViewAdapter
{
	public static final String EXTRA_ROSTER_DATA = "Cheerleader roster activity extra roster data";
	public static final String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";

	/**
	 * Pages are numbered from 1, so a page's list sits at index current_page-1.
	 */
	private int page_count = 1;
	private int current_page = 1;
	/**
	 * When true, the segmented control is replaced by a plain title. It also decides where the
	 * paging arrows and the group title are placed.
	 */
	private boolean rosterOnly;
	/**
	 * Static, so a ThumbCount read from config replaces the default 12 for every later instance in
	 * the process too.
	 */
	private static int PAGE_MAX_THUMB_COUNT = 12;

	private boolean resizeThumbs = false;
	private CropData thumbCrop;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// Extras and config are read before super.onCreate. This way rosterData, which
		// loadRequired checks, is already set when the base class starts.
		if(intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null)
			galleryData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(EXTRA_GALLERY_DATA));

		if(intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA) != null)
			rosterData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(EXTRA_ROSTER_DATA));

		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.cheerleader_roster_config);
		rosterOnly = n.getBooleanChildWithName("RosterOnly");

		// Each optional setting is guarded by hasChildWithName; absent ones keep their defaults
		// (12 thumbs, null title, no crop).
		if(n.hasChildWithName("ThumbCount"))
			PAGE_MAX_THUMB_COUNT = n.getIntChildWithName("ThumbCount", 12);

		if(n.hasChildWithName("PageTitle"))
			title = n.getTextForChild("PageTitle");

		// The presence of ThumbCrop alone turns on cropping. populateThumbs then passes thumbCrop
		// to the thumbs view.
		if(n.hasChildWithName("ThumbCrop"))
		{
			resizeThumbs = true;
			thumbCrop = new CropData(n.getChildWithName("ThumbCrop"));
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		if(rosterOnly)
		{
			// Falls back to "Cheerleaders" when the config has no PageTitle.
			titlebar.setCenterTitle(title != null ? title : "Cheerleaders");
		}
		else
		{
			View v = inflate.inflate(R.layout.cheerleader_activity_titlebar_segmented, null);
			titlebar.setCenterView(v);

			buttonGallery = v.findViewById( R.id.cheerleader_activity_titlebar_segmented_gallery);
			buttonRoster = v.findViewById( R.id.cheerleader_activity_titlebar_segmented_roster);
			buttonMedia  = v.findViewById( R.id.cheerleader_activity_titlebar_segmented_media);

			buttonRoster.setOnClickListener(this);
			buttonMedia.setOnClickListener(this);
			buttonGallery.setOnClickListener(this);

			buttonRoster.setSelected(true);
		}
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_cheerleader_roster;
	}

	@Override
	public void onClick(View v) 
	{
		if(v.equals(buttonGallery))
		{
			Intent intent = new Intent(this, CheerleaderGalleryActivity.class);
			if(galleryData != null)
				intent.putExtra(EXTRA_GALLERY_DATA, galleryData);

			if(rosterData != null)
				intent.putExtra(EXTRA_ROSTER_DATA, rosterData);

			NavigationManager.replaceTopActivity(this, intent);
		}
		else if(v.equals(buttonMedia))
		{
			Intent intent = new Intent(this, CheerleaderMediaActivity.class);
			if(galleryData != null)
				intent.putExtra(EXTRA_GALLERY_DATA, galleryData);

			if(rosterData != null)
				intent.putExtra(EXTRA_ROSTER_DATA, rosterData);

			NavigationManager.replaceTopActivity(this, intent);
		}
		else if(v.equals(buttonRoster))
		{ }
		else if(v.equals(pageLeft))
		{
			// Arrow taps are ignored at the ends: left on page 1 and right on the last page.
			if(current_page != 1)
				decrementPage();
		}
		else if(v.equals(pageRight))
		{
			if(current_page != page_count)
				incrementPage();
		}
		else
			super.onClick(v);
	}

	protected CheerleaderRosterData galleryData;
	protected CheerleaderRosterData rosterData;

	/**
	 * Set only in loadWithNode. If that method does not run, it stays 0 and populate treats the
	 * roster as a single page.
	 */
	private int gallery_photo_count;

	private ArrayList<ArrayList<CheerleaderRosterPhoto> > photos_for_page;
	private ArrayList<CheerleaderRosterPhoto> showing_photos;

	protected PhotoThumbsView thumbsView;

	private View pageLeft;
	private View pageRight;

	private View buttonRoster;
	private View buttonMedia;
	private View buttonGallery;

	private Titlebar groupBar;

	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.cheerleader_roster_activity);

		groupBar = (Titlebar)findViewById(R.id.cheerleader_roster_group_bar);

		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);

		// In roster-only mode the arrows go into the main title bar; otherwise they go into the
		// group bar below it. The group bar starts hidden and the arrows start invisible until
		// populateThumbs finds more than one page.
		if(rosterOnly)
		{
			titlebar.setLeftView(v);
			groupBar.setBackgroundResource(R.drawable.list_1line_blank);
		}
		else
		{
			groupBar.setLeftView(v);
			groupBar.setBackgroundResource(R.drawable.titlebar);
		}

		groupBar.setVisibility(View.GONE);

		pageLeft = v.findViewById(R.id.titlebar_split_arrows_left);
		pageLeft.setVisibility(View.INVISIBLE);
		pageRight = v.findViewById(R.id.titlebar_split_arrows_right);
		pageRight.setVisibility(View.INVISIBLE);

		thumbsView = (PhotoThumbsView) findViewById(R.id.cheerleader_roster_thumbs_view);
		thumbsView.setPhotoThumbsAdapter(this);
		thumbsView.setPhotoThumbsListener(this);
	}

	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CHEERLEADER_ROSTER;
	}

	@Override
	protected boolean loadRequired() 
	{
		// A roster passed in through the intent means no fetch is needed.
		return rosterData == null;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		rosterData = new CheerleaderRosterData(node);
		gallery_photo_count = rosterData.size();
	}

	@Override
	protected void populate()
	{
		// The page count is the ceiling of count over page size. For example, 30 photos at 12 per
		// page gives 30/12 = 2 with remainder 6, so 3 pages. Exactly 12 photos stays on one page,
		// because the test is strictly greater.
		if(gallery_photo_count > PAGE_MAX_THUMB_COUNT)
		{
			int pages = gallery_photo_count/PAGE_MAX_THUMB_COUNT;
			if(gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0) pages++;
			page_count = pages;							
			photos_for_page = divvyUpPhotos(rosterData, page_count, PAGE_MAX_THUMB_COUNT);
			// current_page is not reset, so a repeated populate keeps showing the same page.
			showing_photos = photos_for_page.get(current_page-1);

			setGroupTitle();
		}
		else
			showing_photos = rosterData; 

		populateThumbs(showing_photos);
	}

	private void populateThumbs(ArrayList<CheerleaderRosterPhoto> showing_photos) 
	{
		ArrayList<String> thumbUrls = new ArrayList<String>();
		for(CheerleaderRosterPhoto photo : showing_photos)
			thumbUrls.add(photo.thumbUrl);

		if(resizeThumbs)
			thumbsView.setThumbUrls(thumbUrls, thumbCrop);
		else
			thumbsView.setThumbUrls(thumbUrls);

		// Arrow listeners are attached only when there are several pages. With one page the arrows
		// stay invisible and unwired.
		if(page_count > 1)
		{
			groupBar.setVisibility(View.VISIBLE);
			pageLeft.setVisibility(View.VISIBLE);
			pageRight.setVisibility(View.VISIBLE);
			pageLeft.setOnClickListener(this);
			pageRight.setOnClickListener(this);
		}
		else
			groupBar.setVisibility(View.GONE);

		// Called on every page change so the "Group n of m" text follows current_page.
		setGroupTitle();
	}

	private void setGroupTitle()
	{
		if(rosterOnly)
		{
			// Roster-only mode puts a styled label on the group bar's plain list background. The
			// other mode uses the title bar's own center title.
			TextView tv = new FontTextView(this);
			tv.setTextColor(0xff383838);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setPadding(0, 5, 0, 0);
			tv.setTypeface(FontService.primaryBold());
			tv.setText("Group "+current_page+" of "+page_count);
			groupBar.setCenterView(tv);
		}
		else
		{
			groupBar.setCenterTitle("Group "+current_page+" of "+page_count);
		}
	}

	private ArrayList<ArrayList<CheerleaderRosterPhoto> > divvyUpPhotos(ArrayList<CheerleaderRosterPhoto> photos, int page_count, int max_thumbs_per_page)
	{
		ArrayList<ArrayList<CheerleaderRosterPhoto> > photos_for_page = new ArrayList<ArrayList<CheerleaderRosterPhoto> >(page_count);

		// j runs across all pages, and each inner loop stops once j reaches a multiple of the page
		// size. So 30 photos at 12 per page fill pages with indices 0-11, 12-23 and 24-29.
		for(int i=0,j=0;i<page_count;i++)
		{
			ArrayList<CheerleaderRosterPhoto> arr = new ArrayList<CheerleaderRosterPhoto>(max_thumbs_per_page);
			for(;j<photos.size();)
			{
				arr.add(photos.get(j));
				j++;
				if(j%max_thumbs_per_page==0) break;
			}
			photos_for_page.add(arr);
		}

		return photos_for_page;
	}

	@Override
	public void clickedThumbForIndex(int index) 
	{
		// The image cache is emptied before the slideshow opens.
		ImageCache.clearCache();
		final Intent intent = new Intent(this, PhotoSlideshowActivity.class);
		// The slideshow gets only the current page's photos, and index is a position within that
		// page. The keys are literal strings that the receiver must match character for character.
		intent.putExtra("Photo slideshow activity extra photos", toSlideshowArray(showing_photos));
		intent.putExtra("photo slideshow activity extra title", "Cheerleaders");
		intent.putExtra("phto slidehow activity extra start index", index);
		intent.putExtra("photo slideshow activity extra slideshow type", PhotoThumbsActivity.GalleryType.CHEER_ROSTER.toString());
		super.startActivity(intent);
	}

	@Override
	public int thumbsPerRow() 
	{
		return 2;
	}

	@Override
	public PhotoThumbsView.PhotoThumbViewWrapper viewForIndex(int index, View convertView) 
	{
		CheerleaderRosterPhoto photo = showing_photos.get(index);
		PhotoThumbsView.PhotoThumbViewWrapper wrapper = new PhotoThumbsView.PhotoThumbViewWrapper();

		// Reuses the recycled cell when one is given, otherwise inflates a new one. In both cases
		// the label is reset to this photo's name.
		if(convertView == null)
			convertView = inflate.inflate(R.layout.cheerleader_roster_thumb_view, null);

		wrapper.view = convertView;
		// The whole cell serves as the tap target.
		wrapper.buttonView = convertView;
		wrapper.photoView = (ImageView) convertView.findViewById(R.id.cheerleader_roster_thumb_view_thumb);
		wrapper.spinnerView = convertView.findViewById(R.id.cheerleader_roster_thumb_view_spinner);
		format.formatTextView(convertView, R.id.cheerleader_roster_thumb_view_label, photo.name);
		return wrapper;
	}

	private void decrementPage()
	{
		current_page--;
		// current_page is updated first so that index current_page-1 reads the new page. onClick
		// calls this only when current_page is above 1, which keeps the index at 0 or more.
		showing_photos = photos_for_page.get(current_page-1);

		// runOnUiThread runs the runnable at once when already on the UI thread, as click handlers
		// are, and posts it otherwise.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				populateThumbs(showing_photos);	
			}
		});		
	}

	private void incrementPage()
	{
		current_page++;
		// Callers step forward only while below page_count, so the index stays within
		// photos_for_page.
		showing_photos = photos_for_page.get(current_page-1);

		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				populateThumbs(showing_photos);							
			}
		});	
	}

	private ArrayList<SlideshowPhoto> toSlideshowArray(ArrayList<CheerleaderRosterPhoto> array)
	{
		// Each roster photo is wrapped in a SlideshowPhoto in the same order, so thumbnail indexes
		// line up with slideshow positions.
		ArrayList<SlideshowPhoto> arr = new ArrayList<SlideshowPhoto>();
		for(CheerleaderRosterPhoto photo : array)
			arr.add(new SlideshowPhoto(photo));
		return arr;
	}

}
