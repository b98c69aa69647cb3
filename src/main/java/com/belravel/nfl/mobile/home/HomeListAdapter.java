/*
 * Binds a mixed list of HomeRow items to views, with one layout per row type: tweets, media items,
 * headers, highlights, drives, plays, a play title and placeholders for empty highlight, drive and
 * play lists. getView dispatches on the row's type to a helper. The helper inflates its layout
 * only when no recycled view is given and then fills it through the inherited format field. Media
 * rows show a cached thumbnail, or a placeholder plus a retreiveImage call that uses the handler
 * and listener from setCacheListener. isEnabled decides which rows respond to taps.
 */
package com.belravel.nfl.mobile.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveView;
import com.belravel.nfl.mobile.gamestats.drive.list.StatBox;
import com.belravel.nfl.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class HomeListAdapter extends ArrayListAdapter<HomeRow> {
	
	/**
	 * This is null until setCacheListener runs, and getMediaView passes it to
	 * ImageCache.retreiveImage for each uncached thumbnail.
	 */
	private Handler handler;
	private ImageCache.ImageCacheListener imageListener;

	public HomeListAdapter(Context context, ArrayList<HomeRow> items) {
		super(context, items);
	}
	
	/**
	 * Both values are only stored here; they are used the next time a media row with an uncached
	 * thumbnail is bound.
	 */
	public void setCacheListener(ImageCache.ImageCacheListener l, Handler h) {
		imageListener = l;
		handler = h;
	}
	
	@Override
	protected View getView(View convertView, HomeRow row, int position) {
		
		// Each of the ten Type constants has a case. A constant added to HomeRow.Type without a
		// case here would return convertView exactly as it was passed in.
		switch (row.type) {
		case TWEET:
			convertView = getTweetView(convertView, row);
			break;
		case MEDIA:
			convertView = getMediaView(convertView, row);
			break;
		case HEADER:
			convertView = getHeaderView(convertView, row);
			break;
		case HIGHLIGHT:
			convertView = getHighlightView(convertView, row);
			break;
		case NO_HIGLIGHTS:
			convertView = getNoHighlightsView(convertView, row);
			break;
		case DRIVE:
			convertView = getDriveView(convertView, row);
			break;
		case NO_DRIVES:
			convertView = getNoDrivesView(convertView, row);
			break;
		case PLAY:
			convertView = getPlayView(convertView, row);
			break;
		case NO_PLAYS:
			convertView = getNoPlaysView(convertView, row);
			break;
		case PLAY_HEADER:
			convertView = getPlayHeaderView(convertView, row);
			break;
		}
		
		return convertView;
		
	}
	
	private View getTweetView (View convertView, HomeRow row) {
		// A layout is inflated only for a fresh slot; a recycled view is reused and has all its
		// fields rewritten below.
		if(convertView==null){
			convertView = inflate.inflate(R.layout.home_row_twitter, null);
        }
		format.formatTextView(convertView, R.id.home_row_twitter_time, row.tweet.time);
		format.formatTextView(convertView, R.id.home_row_twitter_user, row.tweet.user);
		format.formatTextView(convertView, R.id.home_row_twitter_content, row.tweet.content);
		return convertView;
	}
	
	private View getHighlightView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.home_highlight_row, null);
        }
		format.formatTextView(convertView, R.id.home_highlight_row_description, row.highlight.description);
		format.formatTextView(convertView, R.id.home_highlight_row_title, row.highlight.title);
		// The thumbnail is a fixed icon chosen from the highlight's type, not a downloaded image.
		format.formatImageView(convertView, R.id.home_highlight_row_thumb, HighlightAdapter.iconForType(row.highlight.type));
		return convertView;
	}
	
	private View getNoHighlightsView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.highlight_row_no_highlights, null);
        }
		return convertView;
	}
	
	private View getMediaView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.home_activity_list_item_media, null);
        }
		format.formatTextView(convertView, R.id.home_activity_list_item_media_title, row.mediaItem.title);
		format.formatTextView(convertView, R.id.home_activity_list_item_media_date, row.mediaItem.date);
		// A cached thumbnail is shown at once. Otherwise the generic thumbnail fills the slot, and
		// retreiveImage is called with the URL and the media item.
		if (ImageCache.containsImageForUrl(row.mediaItem.thumbUrl))
			format.formatImageView(convertView, R.id.home_activity_list_item_media_thumb, 
					ImageCache.cachedImageForUrl(row.mediaItem.thumbUrl));
		else {
			format.formatImageView(convertView, R.id.home_activity_list_item_media_thumb, 
					R.drawable.media_generic_thumbnail);
			ImageCache.retreiveImage(handler, row.mediaItem.thumbUrl, imageListener, row.mediaItem);
		}
		format.formatImageView(convertView, R.id.home_activity_list_item_media_icon, 
				MediaIconFactory.iconForType(row.mediaItem.type, MediaIconFactory.IconType.THUMB));
		
		//VZW EXCLUSIVE LABEL
		if (Config.VZW_EXCLUSIVE_ENABLED) {
			if (row.mediaItem.vzw_exclusive)
				format.setViewVisibility(convertView, R.id.home_activity_list_item_verizon, View.VISIBLE);
			else format.setViewVisibility(convertView, R.id.home_activity_list_item_verizon, View.INVISIBLE);
		}
		
		// Video and audio items get the play icon, and every other media type keeps the caret.
		int caretId = R.drawable.list_icon_caret;
		switch(row.mediaItem.type) {
		case VIDEO:
		case AUDIO:
			caretId = R.drawable.list_icon_play;
			break;
		default:
			break;
		}
		format.formatImageView(convertView, R.id.home_activity_list_item_caret, caretId);
		// The media item's id becomes the view's tag, replacing any tag left from the view's
		// previous item.
		convertView.setTag(row.mediaItem.id);
		return convertView;
	}
	
	private View getHeaderView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
        }
		format.formatTextView(convertView, R.id.list_item_header_simple_header, row.header);
		return convertView;
	}
	
	private View getDriveView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.drive_activity_list_drive, null);
		}
		format.formatTextView(convertView, R.id.drive_activity_list_drive_team, row.drive.team);
		format.formatTextView(convertView, R.id.drive_activity_list_drive_time, row.drive.start_time);
		format.formatTextView(convertView, R.id.drive_activity_list_drive_final_play, row.drive.final_play);
		format.formatTextView(convertView, R.id.drive_activity_list_drive_from, row.drive.from);
		format.formatTextView(convertView, R.id.drive_activity_list_drive_result, row.drive.result);
		format.formatTextView(convertView, R.id.drive_activity_list_drive_to, row.drive.to);
		
		// These casts assume the drive layout holds a DriveView and a StatBox under these ids.
		DriveView dv = (DriveView) convertView.findViewById(R.id.drive_activity_list_drive_drive_view);
		dv.setGraphic(row.drive.graphic);
		
		StatBox sb = (StatBox) convertView.findViewById(R.id.drive_activity_list_drive_stat_box);
		// The box uses four slots, 0 to 3, labelled YARDS, PLAYS, TIME and FIRSTS, and has no
		// title.
		sb.setTitle(null);
		sb.setStat(0, "YARDS", row.drive.yards);
		sb.setStat(1, "PLAYS", row.drive.n_plays);
		sb.setStat(2, "TIME", row.drive.duration);
		sb.setStat(3, "FIRSTS", row.drive.firsts);
		
		return convertView;
	}
	
	private View getNoDrivesView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.drive_row_no_drives, null);
		}
		return convertView;
	}
	
	private View getPlayView(View convertView, HomeRow row) {
		
		if(convertView==null){
			convertView = inflate.inflate(R.layout.plays_activity_list_item, null);
		}
		
		format.formatTextView(convertView, R.id.plays_activity_list_item_time, row.play.time);
		format.formatTextView(convertView, R.id.plays_activity_list_item_down, row.play.down);
		format.formatTextView(convertView, R.id.plays_activity_list_item_yard, row.play.start);
		format.formatTextView(convertView, R.id.plays_activity_list_item_summary, row.play.description);
		format.setViewVisibility(convertView, R.id.plays_activity_list_item_replays, row.play.has_replay ? View.VISIBLE : View.INVISIBLE);
		// When the down text is empty it is hidden with GONE rather than INVISIBLE, so it takes up
		// no space.
		convertView.findViewById(R.id.plays_activity_list_item_down).setVisibility(row.play.down.equals("") ? View.GONE : View.VISIBLE);
		
		//set selector background resource
		convertView.setEnabled(row.play.has_replay);
		if (row.play.has_replay) convertView.setBackgroundResource(R.drawable.list_5line_state);
		else convertView.setBackgroundResource(R.drawable.list_5line_blank);
		
		return convertView;
	}
	
	private View getNoPlaysView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.play_row_no_plays, null);
		}
		return convertView;
	}
	
	private View getPlayHeaderView(View convertView, HomeRow row) {
		if(convertView==null){
			convertView = inflate.inflate(R.layout.plays_activity_list_title, null);
		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(HomeRow row) {
		// Ordinals range from 0 to values().length - 1, so they always stay under the count from
		// getViewTypeCount.
		return row.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount() {
		return HomeRow.Type.values().length;
	}
	
	@Override
	public boolean isEnabled(HomeRow row) {
		// Tweets, media, highlights and drives are always tappable, and plays only when they have
		// a replay. Headers, placeholders and the play title never are.
		boolean enabled = false;
		switch(row.type) {
		case TWEET:
		case MEDIA:
		case HIGHLIGHT:
		case DRIVE:
			enabled = true;
			break;
		case PLAY:
			enabled = row.play.has_replay;
			break;
		default:
			break;
		}
		return enabled;
	}

}
