/*
 * Holds one entry of the home list: a type tag plus the one payload field that type needs. Each
 * constructor fills at most one field and sets the type. A media group, a highlight section, a
 * quarter or a plain string all become HEADER rows carrying only heading text. The no-argument
 * constructor yields PLAY_HEADER. The Type constructor leaves every payload null, so it fits rows
 * whose views read no payload, such as NO_HIGLIGHTS, NO_DRIVES and NO_PLAYS.
 */
package com.belravel.nfl.mobile.home;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.play.Play;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;

public class HomeRow {
	
	public enum Type {
		TWEET,
		MEDIA,
		HEADER,
		HIGHLIGHT,
		NO_HIGLIGHTS,
		DRIVE,
		NO_DRIVES,
		PLAY,
		NO_PLAYS,
		PLAY_HEADER
	}
	
	public Type type;
	public Tweet tweet;
	public MediaItem mediaItem;
	public String header;
	public Highlight highlight;
	public Drive drive;
	public Play play;
	
	public HomeRow(Tweet tweet) {
		this.tweet = tweet;
		type = Type.TWEET;
	}
	
	public HomeRow(MediaItem mediaItem) {
		this.mediaItem = mediaItem;
		type = Type.MEDIA;
	}
	
	public HomeRow(MediaGroup mediaGroup) {
		header = mediaGroup.heading;
		type = Type.HEADER;
	}
	
	public HomeRow(String header) {
		this.header = header;
		type = Type.HEADER;
	}
	
	public HomeRow(HighlightSection highlightSection) {
		header = highlightSection.heading;
		type = Type.HEADER;
	}
	
	public HomeRow(Type type) {
		this.type = type;
	}
	
	public HomeRow(Highlight highlight) {
		this.highlight = highlight;
		type = Type.HIGHLIGHT;
	}
	
	public HomeRow(Drive drive) {
		this.drive = drive;
		type = Type.DRIVE;
	}
	
	public HomeRow(Quarter quarter) {
		header = quarter.name;
		type = Type.HEADER;
	}
	
	public HomeRow(Play play) {
		this.play = play;
		type = Type.PLAY;
	}
	
	public HomeRow() {
		type = Type.PLAY_HEADER;
	}

}
