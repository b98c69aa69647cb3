/*
 * Adapter for the highlight list that gives each HomeRow type its own layout. View types equal the
 * enum ordinals, and the type count equals the number of HomeRow types, so a recycled view always
 * matches its row's layout. That is why each branch inflates only when convertView is null and
 * otherwise reformats the view it was given.
 */
package com.belravel.nfl.mobile.live.highlights.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.home.HomeRow;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;

public class HighlightAdapter extends ArrayListAdapter<HomeRow>
{
	public HighlightAdapter(Context context)
	{
		super(context);
	}
	
	/**
	 * Maps a highlight type to its icon; RUN, and any type not listed, uses the run icon.
	 */
	public static int iconForType(Highlight.Type type)
	{
		switch (type)
		{
			case HIT:
				return R.drawable.live_video_highlight_icon_hit;
			case KICK:
				return R.drawable.live_video_highlight_icon_kick;
			case PASS:
				return R.drawable.live_video_highlight_icon_pass;
			case PENALTY:
				return R.drawable.live_video_highlight_icon_penalty;
			case TURNOVER:
				return R.drawable.live_video_highlight_icon_turnover;
			default:
				return R.drawable.live_video_highlight_icon_run;
		}
	}
	
	@Override
	protected View getView(View convertView, HomeRow row, int position)
	{
		switch (row.type)
		{
			case HEADER:
				if (convertView == null)
					convertView = inflate.inflate(R.layout.list_item_header_simple, null);
				format.formatTextView(convertView, R.id.list_item_header_simple_header, row.header);
				break;
			case NO_HIGLIGHTS:
				if (convertView == null)
					convertView = inflate.inflate(R.layout.highlight_row_no_highlights, null);
				break;
			// Covers highlight rows and any HomeRow type not handled above.
			default:
				if (convertView == null)
					convertView = inflate.inflate(R.layout.highlight_row, null);
				format.formatTextView(convertView, R.id.highlight_row_title, row.highlight.title);
				format.formatTextView(convertView, R.id.highlight_row_description, row.highlight.description);
				format.formatImageView(convertView, R.id.highlight_row_thumb, iconForType(row.highlight.type));
				break;
		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(HomeRow row)
	{
		return row.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount()
	{
		return HomeRow.Type.values().length;
	}
	
	@Override
	public boolean isEnabled(HomeRow row)
	{
		// Only highlight rows are reported as enabled, so headers and the placeholder row are not
		// selectable.
		return row.type == HomeRow.Type.HIGHLIGHT;
	}
}
