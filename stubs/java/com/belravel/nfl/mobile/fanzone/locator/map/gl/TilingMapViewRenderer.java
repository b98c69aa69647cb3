package com.belravel.nfl.mobile.fanzone.locator.map.gl;

/**
 * Stand-in for the OpenGL renderer of the tiling map. TilingMapView draws the map with a Canvas;
 * this object is only what it hands to its reload listener once a map or zoom level is shown.
 */
public class TilingMapViewRenderer
{
	public interface TilingMapViewRendererReloadListener
	{
		public void onTilingMapViewRendererReload(TilingMapViewRenderer mapViewRenderer);
	}
}
