/*
 * One row of the soundboard list, either a section header or a clip. The header constructor leaves
 * clip, mode and userRating null. The clip constructor sets the rating mode from whether the clip
 * was already rated.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.list;

import com.belravel.nfl.mobile.fanzone.draft.results.data.Rating;
import com.belravel.nfl.mobile.fanzone.soundboard.data.Clip;
import com.belravel.nfl.mobile.fanzone.soundboard.data.ClipSection;

public class ClipRow
{
	public enum Type
	{
		HEADER, CLIP;
	}
	
	public enum RatingMode
	{
		UNRATED, RATING, RATED;
	}
	
	public Type type;
	public ClipSection section;
	public Clip clip;
	
	public boolean is_playing;
	public RatingMode mode;
	public Rating.Stars userRating; //the stars chosen while rating, 3 to start with
	
	public ClipRow(ClipSection section)
	{
		this.type = Type.HEADER;
		this.section = section;
	}
	
	public ClipRow(Clip clip, boolean rated)
	{
		this.type = Type.CLIP;
		this.clip = clip;
		this.mode = rated ? RatingMode.RATED : RatingMode.UNRATED;
		this.userRating = Rating.Stars.STARS_3_0;
	}
}
