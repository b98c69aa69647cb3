/*
 * Holds one location's drawables and lays them out in screen pixels on each draw, keeping the icon
 * and label rectangles it computed for hit testing. The view calls draw every frame and calls
 * iconContains and labelContains on taps, so a hit test reflects the last frame. The label holds
 * the name, padding and a square menu button, centered over the icon with a caret between them.
 */
package com.belravel.nfl.mobile.fanzone.locator.map.gl.icon;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.android.R;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;

/**
 * The icon of one location on the tiling map and, when selected, its label: the name with a menu button
 */
public class IconGroup
{
	public interface TilingMenuButtonTappedListener
	{
		public void onTilingMenuButtonTapped(Location location);
	}
	
	/**
	 * At density 2 the icon is 64 px square and the label 64 px high.
	 */
	private static final int ICON_SIZE = 32, LABEL_HEIGHT = 32, CARET_SIZE = 10, PADDING = 8; // dp
	
	public Location location;
	
	private Drawable icon, labelBackground, labelCaret, menuButton;
	private float density;
	
	private Rect iconBounds = new Rect();
	private Rect labelBounds = new Rect();
	
	public IconGroup(Resources res, Location location)
	{
		this.location = location;
		this.density = res.getDisplayMetrics().density;
		
		// The icon comes from the type of the location's parent amenity.
		icon = res.getDrawable(iconForType(location.parentAmenity.type));
		labelBackground = res.getDrawable(R.drawable.map_icon_label_background);
		labelCaret = res.getDrawable(R.drawable.map_icon_label_caret);
		menuButton = res.getDrawable(R.drawable.map_info);
	}
	
	/**
	 * Draws the icon centered on (x, y); the label above it when selected
	 */
	public void draw(Canvas c, float x, float y, boolean selected, Paint textPaint)
	{
		// Half the icon size in pixels, truncated; at density 1.5 it is 24, giving a 48 px square
		// centered on the point.
		int half = (int)(ICON_SIZE * density / 2);
		iconBounds.set((int)x - half, (int)y - half, (int)x + half, (int)y + half);
		icon.setBounds(iconBounds);
		icon.draw(c);
		
		// Cleared on every draw, so an icon that was selected earlier stops answering label taps
		// once it is drawn unselected.
		labelBounds.setEmpty();
		if(selected)
		{
			int padding = (int)(PADDING * density);
			int caret = (int)(CARET_SIZE * density);
			int height = (int)(LABEL_HEIGHT * density);
			// Text width plus one padding left of the text, one between the text and the button,
			// one right of the button, plus the button, which is as wide as the label is high.
			int width = (int)textPaint.measureText(location.name) + 3 * padding + height;
			
			// The label bottom sits one caret size above the icon top; an odd width loses one
			// pixel to width / 2.
			labelBounds.set((int)x - width / 2, iconBounds.top - caret - height, (int)x + width / 2, iconBounds.top - caret);
			labelBackground.setBounds(labelBounds);
			labelBackground.draw(c);
			// The caret is two caret sizes wide and fills the gap between label and icon.
			labelCaret.setBounds((int)x - caret, labelBounds.bottom, (int)x + caret, iconBounds.top);
			labelCaret.draw(c);
			menuButton.setBounds(labelBounds.right - padding - height, labelBounds.top, labelBounds.right - padding, labelBounds.bottom);
			menuButton.draw(c);
			
			// Places the baseline so the text's vertical middle sits on the label center; ascent
			// is negative, so subtracting the mean of ascent and descent moves the baseline down.
			c.drawText(location.name, labelBounds.left + padding, labelBounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
	
	public boolean iconContains(float x, float y)
	{
		// Points are truncated to whole pixels, and Rect.contains excludes the right and bottom
		// edges.
		return iconBounds.contains((int)x, (int)y);
	}
	
	public boolean labelContains(float x, float y)
	{
		return labelBounds.contains((int)x, (int)y);
	}
	
	public static int iconForType(Amenity.Type type)
	{
		switch(type)
		{
		case MER: return R.drawable.map_button_icon_merchandise;
		case GUE: return R.drawable.map_button_icon_guest_services;
		case MED: return R.drawable.map_button_icon_first_aid;
		case MEN: return R.drawable.map_button_icon_mens;
		case WOM: return R.drawable.map_button_icon_womens;
		case ELE: return R.drawable.map_button_icon_elevator;
		case STA: return R.drawable.map_button_icon_stairs;
		case ATM: return R.drawable.map_button_icon_atm;
		case MET: return R.drawable.map_button_icon_metro;
		case ESC: return R.drawable.map_button_icon_escalator;
		case TEL: return R.drawable.map_button_icon_telephone;
		case FAM: return R.drawable.map_button_icon_family;
		case UNI: return R.drawable.map_button_icon_unisex;
		case WTR: return R.drawable.map_button_icon_water;
		case SMK: return R.drawable.map_button_icon_smoking;
		case ENT: return R.drawable.map_button_icon_exit;
		case WHL: return R.drawable.map_button_icon_handicap_lift;
		case RAM: return R.drawable.map_button_icon_ramp;
		// EAT and any type not listed above get the refreshments icon.
		case EAT:
		default: return R.drawable.map_button_icon_refreshments;
		}
	}
}
