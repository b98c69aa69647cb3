/*
 * Binds DraftResultsRow items to list rows, picking a layout from each row's PickType. Picked rows
 * show overall, round, team title, description, logo and vote count, plus an average star bar when
 * the rating says to show it. Unpicked rows show the same text and logo and hide an empty
 * description. Analysis rows show team needs and grade and route their button's clicks to the row
 * itself. Each type has its own view type, so getView only refills a recycled view of the same
 * layout, and only picked rows count as enabled.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.draft.results.DraftAnalysisListener;
import com.belravel.nfl.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.Map;

public class DraftResultsAdapter extends ArrayListAdapter<DraftResultsRow>
{
	
	public interface DraftBoardAdapterListener
	{
		
		/**
		 * triggered when a submit button has been pressed
		 * @param player
		 */
		public void submitButtonPressed(DraftResultsRow player);
		
		/**
		 * triggered when player button has been pressed
		 * @param player
		 */
		public void playerButtonPressed(DraftResultsRow player);
		
		/**
		 * triggered when this list has scrolled or checked list position
		 */
		public void listStateChanged();
		
	}
	
	private Map<View, DraftResultsRow> rateButtons;
	private Map<View, DraftResultsRow> playerButtons;
	
	private Map<View, DraftResultsRow> userStars1;
	private Map<View, DraftResultsRow> userStars2;
	private Map<View, DraftResultsRow> userStars3;
	private Map<View, DraftResultsRow> userStars4;
	private Map<View, DraftResultsRow> userStars5;
	
	private DraftAnalysisListener listener;
	
	/**
	 * getItemViewType later reads rows by position from the items list given here.
	 */
	public DraftResultsAdapter(Context context, ArrayList<DraftResultsRow> items, DraftAnalysisListener _listener)
	{
		super(context, items);
		this.listener = _listener;
	}
	
	/**
	 * One view type per PickType constant; the ordinals returned by getItemViewType all fall below
	 * this count, as the adapter contract requires.
	 */
	@Override
	public int getViewTypeCount()
	{
		return DraftResultsRow.PickType.values().length;
	}
	
	/**
	 * Rows of different types get separate recycling pools, so an ANALYSIS row is not handed a
	 * convertView inflated from the pick layout.
	 */
	@Override
	public int getItemViewType(int position) 
	{
		return this.items.get(position).type.ordinal();
	}
	
	/**
	 * Each helper inflates its own layout when convertView is null and otherwise refills the
	 * recycled view; a type outside these three cases would get convertView back untouched.
	 */
	@Override
	protected View getView(View convertView, DraftResultsRow row, int position) 
	{
		switch(row.type)
		{
		case PICKED: convertView = this.getPickView(convertView, row); break;
		case UNPICKED: convertView = this.getUpcomingPickView(convertView, row); break;
		case ANALYSIS: convertView = this.getAnalysisView(convertView, row); break;
		}
		return convertView;
	}
	
	/**
	 * Only PICKED rows return true; every other type keeps the false default.
	 */
	@Override
	public boolean isEnabled(DraftResultsRow item)
	{
		boolean toRet = false;
		switch(item.type)
		{
		case PICKED: toRet =  true; break;
		}
		return toRet;
	}

	private View getAnalysisView(View convertView,DraftResultsRow row)
	{
		// Inflated without a parent; later binds reuse it through convertView.
		if(convertView == null)
			convertView = inflate.inflate(R.layout.draft_results_list_item_analysis, null);
		
		format.formatTextView(convertView, R.id.draft_results_list_item_analysis_needs,row.team.needs);
		format.formatTextView(convertView, R.id.draft_results_list_item_analysis_grade,row.team.grade);
		
		// The click listener is set on each bind because a recycled view may still point at the
		// row it showed before; the row itself handles the click.
		View v = convertView.findViewById(R.id.draft_results_list_item_analysis_button);
		v.setOnClickListener(row);		
		
		// The row is also given this button view; through recycling, one view may be handed to
		// several rows in turn.
		row.addAnalysisButton(v);
		
		return convertView;
	}
	
	private View getPickView(View convertView, final DraftResultsRow row)
	{
		if(convertView == null)
		{
			convertView = inflate.inflate(R.layout.draft_results_list_item_pick, null);
		}
		
		// Labels are concatenated text, e.g. overall "12" and round "1" show as "OVR  12" and "RND
		// 1", with two spaces.
		format.formatTextView(convertView, R.id.draft_pick_list_item_pick, "OVR  " + row.pick.overall);
		format.formatTextView(convertView, R.id.draft_pick_list_item_round, "RND  " + row.pick.round);
		format.formatTextView(convertView, R.id.draft_pick_list_item_team,  row.pick.title);
		format.formatTextView(convertView, R.id.draft_pick_list_item_line2, row.pick.description);
		format.formatImageView(
				convertView, 
				R.id.draft_pick_list_item_logo, 
				LogoFactory.logoForTriCode(row.pick.tricode, LogoFactory.Size.SMALL));
		
		
		// Vote text is always written. The average-star images are redrawn only when rating.show
		// is true, and on every bind the average view is set to GONE when it is false.
		format.formatTextView(convertView, R.id.draft_pick_rating_votes, row.pick.rating.votes);
		if(row.pick.rating.show)
		{
			this.setAverageStars(convertView, row);
		}
		format.setViewVisibility(convertView, R.id.draft_pick_rating_average, row.pick.rating.show ? View.VISIBLE : View.GONE);
		
		// The pick is stored as the view's tag, so code holding only the row view can get its Pick
		// back.
		convertView.setTag(row.pick);
		
		return convertView;
	}
	
	private View getUpcomingPickView(View convertView, DraftResultsRow row)
	{
		if(convertView == null)
		{
			// Unpicked rows use their own layout but share the pick layout's text and logo ids.
			convertView = inflate.inflate(R.layout.draft_results_list_item_upcoming, null);
		}
		
		format.formatTextView(convertView, R.id.draft_pick_list_item_pick, "OVR  " + row.pick.overall);
		format.formatTextView(convertView, R.id.draft_pick_list_item_round, "RND  " + row.pick.round);
		format.formatTextView(convertView, R.id.draft_pick_list_item_team,  row.pick.title);
		format.formatTextView(convertView, R.id.draft_pick_list_item_line2, row.pick.description);
		format.formatImageView(
				convertView, 
				R.id.draft_pick_list_item_logo, 
				LogoFactory.logoForTriCode(row.pick.tricode, LogoFactory.Size.SMALL));
		
		
		
		// An empty description collapses the second line; visibility is set on every bind so a
		// recycled view does not keep the previous row's state.
		format.setViewVisibility(convertView, R.id.draft_pick_list_item_line2, row.pick.description.length() > 0 ? View.VISIBLE : View.GONE);

		return convertView;
		
	}
	
	
	/**
	 * Fills five star images from the rating's half-step value: each whole star is full, a
	 * remaining half gives one half image, and the rest stay empty. Every case sets all five
	 * slots, so a recycled row never keeps stars from its previous rating.
	 */
	private void setAverageStars(View v, DraftResultsRow row)
	{
		// A value outside these eleven cases leaves the images as they were.
		switch(row.pick.rating.stars)
		{
		case STARS_0_0: 
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_empty); 
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		// The half image goes in the slot right after the full ones; here 0.5 means slot 1 is half
		// and slots 2 to 5 are empty.
		case STARS_0_5:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_half);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		case STARS_1_0:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		case STARS_1_5:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_half);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		
		case STARS_2_0:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		case STARS_2_5:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_half);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
			
		case STARS_3_0:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_empty);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		// E.g. 3.5 gives full, full, full, half, empty.
		case STARS_3_5:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_half);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		
		case STARS_4_0:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_empty);
			break;
		
		case STARS_4_5:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_half);
			break;
		// The top step fills every slot, with no half image.
		case STARS_5_0:
			format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.rating_star_s_full);
			format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.rating_star_s_full);
			break;
		}
		
	}
	
}
