/*
 * Renders a flat list of ScheduleRow items and picks a layout for each row kind: section headings,
 * bye weeks, finished games with a result, upcoming games with time and network, and a ticket
 * button. View recycling is keyed on the ordinal of the row kind's enum constant, so a reused view
 * matches the layout its helper expects. Tapping a ticket button opens WebActivity on the game's
 * ticket URL, and the row travels in the button's tag from binding to click.
 */
package com.belravel.nfl.mobile.schedule.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.mobile.web.WebActivity;

import java.util.ArrayList;

public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow> implements View.OnClickListener {

	public ScheduleListAdapter(Context context, ArrayList<ScheduleRow> items) {
		super(context, items);
		this.context = context;
	}
	
	/**
	 * Kept to read string resources and to start WebActivity from onClick.
	 */
	private Context context;

	/**
	 * Dispatches on row.type and relies on getItemViewType, so a non-null convertView was built
	 * from the same layout the chosen helper binds. That is why each helper inflates only when
	 * convertView is null.
	 */
	@Override
	protected View getView(View convertView, ScheduleRow row, int pos) {
		View view;
		switch (row.type) {
		case GAME_FINAL:
			view = getFinalView(convertView, row);
			break;
		case GAME_BYE:
			view = getByeView(convertView, row);
			break;
		case GAME_SCHEDULED:
			view = getScheduledView(convertView, row);
			break;
		case SECTION:
			view = getHeaderView(convertView, row);
			break;
		case TICKETS:
			view = getTicketsView(convertView, row);
			break;
		default:
			view = null;
		}
		return view;
	}

	/**
	 * The row is stored as the button's tag so onClick can tell which game's ticket link was
	 * tapped, even after the view is recycled for another row.
	 */
	private View getTicketsView(View convertView, ScheduleRow row) {
		if (convertView == null) convertView = inflate.inflate(R.layout.schedule_list_item_tickets, null);
		String app_id = context.getResources().getString(R.string.app_id);
		Button b = (Button) convertView.findViewById(R.id.schedule_list_item_tickets_button);
		b.setText(row.game.tickets_label);
		b.setTag(row);
		b.setOnClickListener(this);
		return convertView;
	}

	private View getByeView(View convertView, ScheduleRow row) {
		if (convertView == null) convertView = inflate.inflate(R.layout.schedule_list_item_bye, null);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_week, row.game.week);
		return convertView;
	}

	private View getHeaderView(View convertView, ScheduleRow row) {
		if (convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		format.formatTextView(convertView, R.id.list_item_header_simple_header, row.section.heading);
		return convertView;
	}

	private View getFinalView(View convertView, ScheduleRow row) {
		if (convertView == null) convertView = inflate.inflate(R.layout.schedule_list_item_final, null);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_week, row.game.week);
		format.formatImageView(convertView, R.id.gametracker_schedule_list_item_game_thumb, LogoFactory.logoForTriCode(row.game.opponentTriCode, LogoFactory.Size.SMALL));
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_team, row.game.opponent);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_date, row.game.date);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_final_result, row.game.result);
		// Home games show "vs." before the opponent, and away games show "@".
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_vs, row.game.home ? "vs." : "@");
		return convertView;
	}

	private View getScheduledView(View convertView, ScheduleRow row) {
		if (convertView == null) convertView = inflate.inflate(R.layout.schedule_list_item_scheduled, null);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_week, row.game.week);
		format.formatImageView(convertView, R.id.gametracker_schedule_list_item_game_thumb, LogoFactory.logoForTriCode(row.game.opponentTriCode, LogoFactory.Size.SMALL));
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_team, row.game.opponent);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_date, row.game.date);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_scheduled_time, row.game.time);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_scheduled_network, row.game.network);
		format.formatTextView(convertView, R.id.gametracker_schedule_list_item_vs, row.game.home ? "vs." : "@");
		return convertView;
	}

	/**
	 * Only the two game row kinds respond to list taps. Section, bye and ticket rows are disabled,
	 * though the ticket button still gets clicks through its own listener.
	 */
	@Override
	public boolean isEnabled(ScheduleRow item) {
		switch (item.type) {
		case GAME_FINAL:
		case GAME_SCHEDULED:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Ordinals run from 0 to the enum size minus one, which matches getViewTypeCount. Reordering
	 * or adding ScheduleRow.Type constants changes both together.
	 */
	@Override
	public int getItemViewType(ScheduleRow item) {
		return item.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount() {
		return ScheduleRow.Type.values().length;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the row from the tag set in getTicketsView. The game's id goes in as the minor
		// analytics resource, next to the ticket URL.
		Intent i = new Intent(context, WebActivity.class);
		i.putExtra("Web activity extra title", "Buy Tickets");
		i.putExtra("Web activity extra url", ((ScheduleRow)v.getTag()).game.tickets_url);
		i.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_tickets));
		i.putExtra("Web activity extra analytics minor res", ((ScheduleRow) v.getTag()).game.id);
		context.startActivity(i);
	}
	

}
