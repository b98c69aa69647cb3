/*
 * Serializable copy of a photo's fields, in the form PhotoSlideshowActivity takes in EXTRA_PHOTOS.
 * It can be built from a gallery Photo or a CheerleaderRosterPhoto.
 */
package com.belravel.nfl.mobile.media.photos.slideshow;

import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nfl.mobile.media.photos.data.Photo;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

import java.io.Serializable;

public class SlideshowPhoto implements Serializable
{
	private static final long serialVersionUID = -4431957722060216641L;
	
	public String id;
	public String name;
	public String description;
	public String socialUrl;
	public SocialShareData social;
	public String imageUrl;
	public String thumbUrl;
	
	/**
	 * A gallery Photo has no name here, so name stays null for these.
	 */
	public SlideshowPhoto(Photo photo)
	{
		id = photo.id;
		description = photo.description;
		socialUrl = photo.socialUrl;
		social = photo.social;
		imageUrl = photo.imageUrl;
		thumbUrl = photo.thumbUrl;
	}
	
	public SlideshowPhoto(CheerleaderRosterPhoto photo)
	{
		id = photo.id;
		name = photo.name;
		description = photo.description;
		socialUrl = photo.socialUrl;
		social = photo.social;
		imageUrl = photo.imageUrl;
		thumbUrl = photo.thumbUrl;
	}
}
