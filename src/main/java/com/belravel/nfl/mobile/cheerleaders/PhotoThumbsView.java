/*
 * A scrolling grid of photo thumbnails: one vertical layout holds a horizontal row for every
 * thumbsPerRow cells. Each call to setThumbUrls or setPhotoThumbsAdapter rebuilds the whole grid,
 * asking the adapter for one cell per URL and offering it the cell view from the previous build at
 * the same index. Images come from ImageCache, either at once when cached or later through
 * onImageRetreived, and can be cropped to a CropData rectangle. Taps on a cell are mapped back to
 * its index and passed to the listener.
 */
package com.belravel.nfl.mobile.cheerleaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belravel.common.android.util.ImageCache;
import com.belravel.nfl.mobile.cheerleaders.roster.CropData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoThumbsView extends ScrollView implements ImageCache.ImageCacheListener, View.OnClickListener {
	
	/**
	 * convertView is the view that held the same index in the previous build, or null for a new
	 * index.
	 */
	public interface PhotoThumbsViewAdapter {
	
		
		public int thumbsPerRow();
		public PhotoThumbViewWrapper viewForIndex(int index, View convertView);
		
	}
	
	/**
	 * view is what goes into the row, buttonView receives the tap listener, and spinnerView is
	 * hidden by the grid; buttonView may be the same object as view.
	 */
	public static class PhotoThumbViewWrapper {
		
		public View view;
		public View buttonView;
		public View spinnerView;
		public ImageView photoView;
		
		
		public PhotoThumbViewWrapper() {
		}
		
		public PhotoThumbViewWrapper(View view, View buttonView, View spinnerView, ImageView photoView) {
			this.view = view;
			this.buttonView = buttonView;
			this.spinnerView = spinnerView;
			this.photoView = photoView;
			
		}
		
		public void clearImage() {
			if (photoView != null) {
				photoView.setImageBitmap(null);
				photoView.invalidate();
			}
		}
		
	}
	
	public interface PhotoThumbsListener {
		public void clickedThumbForIndex(int index);
	}
	
	private PhotoThumbsViewAdapter adapter;
	private PhotoThumbsListener listener;
	private ArrayList<String> thumbUrls;
	private ArrayList<PhotoThumbViewWrapper> thumbViews;
	private LinearLayout childLayout;
	/**
	 * Lets onClick turn a tapped button view back into its index; on each rebuild an entry is
	 * overwritten, never removed.
	 */
	private Map<View, Integer> indexForView;
	/**
	 * Once the crop overload sets this, it stays true, so later builds through the other overload
	 * still crop with the last thumbCrop.
	 */
	private boolean resizeThumbs = false;
	private CropData thumbCrop;
	
	public PhotoThumbsView(Context context) {
		this(context, null);
	}
	
	public PhotoThumbsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PhotoThumbsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		childLayout = new LinearLayout(context);
		childLayout.setOrientation(LinearLayout.VERTICAL);
		super.addView(childLayout);
		
		thumbViews = new ArrayList<PhotoThumbViewWrapper>();
		
		thumbUrls = new ArrayList<String>();
		indexForView = new HashMap<View, Integer>();
	}
	
	public void setThumbUrls(ArrayList<String> thumbUrls) {
		this.thumbUrls = thumbUrls;
		populate();
	}
	
	/**
	 * The crop rectangle must lie inside every loaded bitmap, because Bitmap.createBitmap throws
	 * when it reaches past the source's edges.
	 */
	public void setThumbUrls(ArrayList<String> thumbUrls, CropData crop) {
		this.thumbUrls = thumbUrls;
		resizeThumbs = true;
		thumbCrop = crop; 
		populate();
	}
	
	public void setPhotoThumbsAdapter(PhotoThumbsViewAdapter adapter) {
		this.adapter = adapter;
		populate();
	}
	
	public void setPhotoThumbsListener(PhotoThumbsListener listener) {
		this.listener = listener;
	}
	
	/**
	 * With no URLs or no adapter the grid is only cleared, so the two setters can be called in
	 * either order.
	 */
	private void populate() {

		// Rows are emptied first so the cell views lose their parent; a view that still has a
		// parent can't be added to a new row when it comes back as a convertView.
		for (int index = 0; index < childLayout.getChildCount(); ++index) {
			((ViewGroup)childLayout.getChildAt(index)).removeAllViews();
		}
		
		childLayout.removeAllViews();
		
		if (thumbUrls.size() != 0
				&& adapter != null) {
			
			int per_row = adapter.thumbsPerRow();
			int thumbs = thumbUrls.size();
			// Rows round up: 10 thumbnails at 4 per row give 10/4 = 2 with remainder 2, so 3 rows,
			// the last holding two cells.
			int rows = thumbs / per_row;
			if (thumbs % per_row != 0) {
				rows++;
			}
			
			ArrayList<PhotoThumbViewWrapper> convertViews = new ArrayList<PhotoThumbsView.PhotoThumbViewWrapper>(thumbViews);
			thumbViews.clear();
			
			FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			
			int thumb_index = 0;
			for (int row = 0; row < rows; ++row) {
				LinearLayout rowLayout = new LinearLayout(getContext());
				
				for (int index = thumb_index; index < thumb_index + per_row; ++index) {
					if (index < thumbs) {
											
						String url = thumbUrls.get(index);
						
						View convertView = null;
						if (index < convertViews.size()) {
							convertView = convertViews.get(index).view;
						}
						
						PhotoThumbViewWrapper wrapper = adapter.viewForIndex(index, convertView);
						if (wrapper != null) {
							wrapper.clearImage();
						}
						rowLayout.addView(wrapper.view, columnParams);
						
						thumbViews.add(wrapper);
						wrapper.buttonView.setOnClickListener(this);
						indexForView.put(wrapper.buttonView, index);
						
						// When the image isn't cached, the wrapper goes along with the request and
						// comes back as the object argument of onImageRetreived.
						if (ImageCache.containsImageForUrl(url)) {
							Bitmap b = ImageCache.cachedImageForUrl(url);
							if(resizeThumbs){
								b = Bitmap.createBitmap(b, thumbCrop.x, thumbCrop.y, thumbCrop.width, thumbCrop.height);
							}
							wrapper.photoView.setImageBitmap(b);
							wrapper.spinnerView.setVisibility(View.GONE);
						}
						else {
							ImageCache.retreiveImage(getHandler(), url, this, wrapper);
							wrapper.spinnerView.setVisibility(View.GONE);
						}
						
					}
				}
				
				childLayout.addView(rowLayout, rowParams);
				thumb_index += per_row;
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		Integer index = indexForView.get(v);
		if (index != null && listener != null) {
			listener.clickedThumbForIndex(index);
		}
	}

	@Override
	public void onImageRetreived(String key, Bitmap image, Object object) {
		PhotoThumbViewWrapper wrapper = (PhotoThumbViewWrapper)object;
    	if (image == null) {
    		wrapper.spinnerView.setVisibility(View.GONE);
    	}
    	else {
    		Bitmap bitmap = image;
    		if(resizeThumbs){
    			bitmap = Bitmap.createBitmap(image, thumbCrop.x, thumbCrop.y, thumbCrop.width, thumbCrop.height);
    		}
    		wrapper.photoView.setImageBitmap(bitmap);
    		wrapper.spinnerView.setVisibility(View.GONE);
    	}
	}

}
