/*
 * Callback with one no-argument method that saves an image.
 */
package com.belravel.common.android.util;

public interface ImageSaver
{
	public void saveImage();
}
