/*
 * Draws one venue map image at the current zoom level's scale, with an icon for each location
 * placed over it; the selected icon is drawn last so its label sits on top. setData and
 * setMapAndLevelId may be called in either order: reloadPending remembers a map chosen before data
 * arrived, and reload then posts the listener callback to the handler. Each onDraw recomputes
 * mapBounds from focusX, focusY and the level's scale. Touch handling reads those same bounds, so
 * panning and hit tests always use the layout of the last frame drawn.
 */
package com.belravel.nfl.mobile.fanzone.locator.map.gl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.map.data.TilingMapData;
import com.belravel.nfl.mobile.fanzone.locator.map.gl.icon.IconGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The venue map: the image of the current map (venue level) at the current zoom level, with an icon for
 * each location on it. Dragging pans, tapping an icon selects it, tapping the selected icon's label asks
 * for its menu. The reload listener is told each time a map or zoom level has been put up.
 */
public class TilingMapView extends View
{
	private TilingMapData data;
	
	/**
	 * Both stay null until setMapAndLevelId is called, and onDraw draws nothing while mapId is
	 * null.
	 */
	private String mapId, levelId;
	/**
	 * Set by every setMapAndLevelId call and cleared by reload, so a map chosen before setData is
	 * announced once data arrives.
	 */
	private boolean reloadPending;
	/**
	 * While set, onDraw draws nothing; onResume clears it and redraws.
	 */
	private boolean paused;
	
	private List<IconGroup> icons = new ArrayList<IconGroup>();
	/**
	 * Compared with equals against each icon's location, both to pick the icon that gets a label
	 * and to decide which label tap counts.
	 */
	private Location selected;
	
	private float focusX = 0.5f, focusY = 0.5f; // the point of the map at the center of the view, as fractions
	/**
	 * Screen rectangle of the map image as of the last layoutMap; it is empty until the first
	 * draw, which is why ACTION_MOVE checks its width.
	 */
	private RectF mapBounds = new RectF();
	
	/**
	 * downX and downY anchor the slop test for the whole gesture; lastX and lastY give the
	 * per-move delta used for panning.
	 */
	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private int touchSlop;
	
	private Paint textPaint;
	private Handler handler;
	private TilingMapViewRenderer renderer;
	
	private TilingMapViewRenderer.TilingMapViewRendererReloadListener reloadListener;
	private IconGroup.TilingMenuButtonTappedListener menuListener;
	
	public TilingMapView(Context context)
	{
		this(context, null);
	}
	
	public TilingMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		handler = new Handler();
		renderer = new TilingMapViewRenderer();
		// Distance in pixels a finger may move before a touch counts as a drag rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		// 14 dp in pixels, e.g. 28 px at density 2.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}
	
	public void setData(TilingMapData data)
	{
		this.data = data;
		
		if(reloadPending)
			reload();
		invalidate();
	}
	
	public void setReloadListener(TilingMapViewRenderer.TilingMapViewRendererReloadListener listener)
	{
		this.reloadListener = listener;
	}
	
	public void setTilingMenuButtonListener(IconGroup.TilingMenuButtonTappedListener listener)
	{
		this.menuListener = listener;
	}
	
	public void setMapAndLevelId(String mapId, String levelId)
	{
		// Keeps the pan position when only the zoom level changes, while a different map starts
		// centered. equals is called on the argument, so mapId must not be null.
		if(!mapId.equals(this.mapId))
		{
			focusX = focusY = 0.5f;
		}
		this.mapId = mapId;
		this.levelId = levelId;
		
		reloadPending = true;
		// Without data, the reload waits for setData with reloadPending still set.
		if(data != null)
			reload();
		invalidate();
	}
	
	/**
	 * Tells the reload listener, after the current event, that the map is up
	 */
	private void reload()
	{
		reloadPending = false;
		// The callback runs later on the handler's thread, after the current call has returned,
		// and the listener field is read when it runs, not when it is posted.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(reloadListener != null)
					reloadListener.onTilingMapViewRendererReload(renderer);
			}
		});
	}
	
	public int getLevelCount()
	{
		return data == null ? 0 : data.levelIds.size();
	}
	
	public String nextMapId()
	{
		return neighbour(data.mapIds, mapId, 1);
	}
	
	public String previousMapId()
	{
		return neighbour(data.mapIds, mapId, -1);
	}
	
	public String nextLevelId()
	{
		return neighbour(data.levelIds, levelId, 1);
	}
	
	public String previousLevelId()
	{
		return neighbour(data.levelIds, levelId, -1);
	}
	
	// the id next to the given one, or the given one at either end
	private static String neighbour(ArrayList<String> ids, String id, int step)
	{
		// An id not in the list has index -1, so a step of 1 gives the first id and a step of -1
		// gives -2 and returns the id unchanged. At the ends the id also comes back as it is; e.g.
		// the last of three ids with step 1 gives i = 3.
		int i = ids.indexOf(id) + step;
		return (i < 0 || i >= ids.size()) ? id : ids.get(i);
	}
	
	public void setLocations(List<Location> locations)
	{
		// Rebuilds every icon. The selection is kept and still matches if an equal Location is in
		// the new list.
		icons = new ArrayList<IconGroup>(locations.size());
		for(Location l : locations)
			icons.add(new IconGroup(getResources(), l));
		
		invalidate();
	}
	
	public void selectLocation(Location location)
	{
		selected = location;
		// Centers the map on the location; layoutMap may pull the focus back near an edge on the
		// next draw.
		focusX = location.x;
		focusY = location.y;
		invalidate();
	}
	
	public void onPause()
	{
		paused = true;
	}
	
	public void onResume()
	{
		paused = false;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);
		
		if(paused || data == null || mapId == null)
			return;
		
		// Must run before the image and icons are placed, since both read mapBounds.
		layoutMap();
		
		int image = data.imageFor(mapId, levelId);
		// 0 means no tile exists for this map and zoom level; the icons are still drawn.
		if(image != 0)
		{
			Drawable d = getResources().getDrawable(image);
			d.setBounds((int)mapBounds.left, (int)mapBounds.top, (int)mapBounds.right, (int)mapBounds.bottom);
			d.draw(c);
		}
		
		// The selected icon is held back and drawn after the rest, with its label, so nothing
		// covers it. If several icons share the selected location, only the last one found is
		// drawn.
		IconGroup top = null;
		for(IconGroup icon : icons)
		{
			if(icon.location.equals(selected))
				top = icon;
			else
				icon.draw(c, pointX(icon.location), pointY(icon.location), false, textPaint);
		}
		if(top != null)
			top.draw(c, pointX(top.location), pointY(top.location), true, textPaint);
	}
	
	// the map at the zoom level's scale, the focus point centered where the map can cover the view
	private void layoutMap()
	{
		float scale = data.scaleFor(levelId);
		// The map is scale times the view size, so scale 1 fits the view exactly and scale 2 is
		// twice as wide and tall.
		float w = getWidth() * scale, h = getHeight() * scale;
		
		// Keeps half a view of map on each side of the focus, so the map edge never moves inside
		// the view. With scale 2 the focus stays in 0.25 to 0.75, and with scale 1 both bounds are
		// 0.5 so the map cannot pan. Below 1 the lower bound exceeds the upper and wins; e.g.
		// scale 0.5 gives focus 1 and the map sits at the top-left corner.
		focusX = Math.max(0.5f / scale, Math.min(1 - 0.5f / scale, focusX));
		focusY = Math.max(0.5f / scale, Math.min(1 - 0.5f / scale, focusY));
		
		// Puts the focus point at the view's center; e.g. width 400, scale 2 and focusX 0.25 give
		// w 800 and left 200 - 200 = 0.
		float left = getWidth() / 2f - focusX * w;
		float top = getHeight() / 2f - focusY * h;
		mapBounds.set(left, top, left + w, top + h);
	}
	
	private float pointX(Location l)
	{
		// Location coordinates are fractions of the map, so 0.5 is the map's middle wherever it is
		// panned.
		return mapBounds.left + l.x * mapBounds.width();
	}
	
	private float pointY(Location l)
	{
		return mapBounds.top + l.y * mapBounds.height();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		switch(e.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop, the gesture stays a drag until the next ACTION_DOWN, even if the
			// finger comes back.
			if(Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop)
				dragging = true;
			// A zero width means no layout has been done yet, and the check also keeps the
			// divisions below from dividing by zero.
			if(dragging && mapBounds.width() > 0)
			{
				// The finger's pixel delta divided by the map's pixel size gives the focus shift
				// as a fraction. Moving right by 80 px on an 800 px map lowers focusX by 0.1, so
				// the map follows the finger. The new focus is clamped at the next layoutMap, not
				// here.
				focusX -= (e.getX() - lastX) / mapBounds.width();
				focusY -= (e.getY() - lastY) / mapBounds.height();
				invalidate();
			}
			// Updated on every move, including before the slop is passed, so the first drag step
			// only covers movement since the previous event.
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
			if(!dragging)
				onTap(e.getX(), e.getY());
			break;
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	private void onTap(float x, float y)
	{
		// The selected label is tested first because it is drawn above the icons and may overlap
		// them.
		for(IconGroup icon : icons)
		{
			// labelBounds is empty for any icon drawn unselected, so only the selected icon's
			// label can match.
			if(icon.location.equals(selected) && icon.labelContains(x, y))
			{
				if(menuListener != null)
					menuListener.onTilingMenuButtonTapped(icon.location);
				return;
			}
		}
		for(IconGroup icon : icons)
		{
			// Where icons overlap, the first in list order wins, which is the one drawn lowest. A
			// tap on empty map keeps the current selection.
			if(icon.iconContains(x, y))
			{
				selected = icon.location;
				invalidate();
				return;
			}
		}
	}
}
