/*
 * Shows one month as a vertical stack of week rows, each inflated from RESOURCE_ID_LAYOUT_WEEK and
 * filled with day views that the CalendarAdapter builds. populate rebuilds every row from
 * base_date, selected_date and today, and records which date each day view stands for in date_map
 * so that onClick can turn a tapped view back into a date. Month changes go through changeMonth,
 * which moves base_date, selects the given day, notifies the change listener and rebuilds. No rows
 * appear until an adapter is set.
 */
package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout implements View.OnClickListener {
	//External resources
	private OnCalendarClickListener calendar_click_listener;
	private OnCalendarChangeListener calendar_change_listener;
	private CalendarAdapter adapter;

	/* View state */
	private GregorianCalendar base_date;
	private GregorianCalendar selected_date;
	private GregorianCalendar today;
	
	/* Mapping of date views to dates */
	private Map<View, GregorianCalendar> date_map;
	
	/* Resource IDs */
	public static int RESOURCE_ID_LAYOUT_WEEK = 0;
	
	private LayoutInflater inflate;
	
	/* Construction */
	public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }	
	public CalendarView(Context context) {
		super(context);
        init(context);
    }
    private void init(Context context) {
    	this.calendar_click_listener = null;
    	this.calendar_change_listener = null;
    	this.adapter = null;
    	
    	super.setOrientation(VERTICAL);   	   	

        // Both fields start as one shared instance, so changeMonth's in-place set on base_date
        // also moves selected_date until one of them is reassigned.
        this.base_date = this.selected_date = new GregorianCalendar();
        this.today = new GregorianCalendar();

        this.inflate = LayoutInflater.from(context);

        // The adapter is still null here, so this call only clears the view.
        this.populate();
    }
    
    /* Navigation */
    public GregorianCalendar getCurrentMonth() {
    	// Returns the live instance, and changeMonth changes it in place with set, so a caller
    	// holding it sees later month changes.
    	return this.base_date;
    }
    
	public void incrementMonth() {
		this.offsetMonth(1);
	}							
	
	public void decrementMonth() {
		this.offsetMonth(-1);
	}
	
	public void offsetMonth(int offset) {
		// Starts from the selected day, not base_date, and Calendar.add clamps the day: Jan 31
		// plus one month gives Feb 28 or 29; getTime forces the fields to be recomputed.
		GregorianCalendar target_date = this.copy(selected_date);
        target_date.add(GregorianCalendar.MONTH, offset);        
        target_date.getTime();
        
        this.changeMonth(target_date);
        
        // Fires after changeMonth has already notified the change listener and rebuilt the rows.
        if (this.calendar_click_listener != null) {
        	this.calendar_click_listener.onCalendarClick(this, target_date);
        }
	}
	
	/* Listener management */
	public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
		this.calendar_change_listener = listener;
		if (listener != null) {
			// Reports the current month at once, so a new listener starts in sync.
			listener.onMonthChanged(this, base_date);
		}
	}
	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.calendar_click_listener = listener;
		if (listener != null) {
			listener.onCalendarClick(this, selected_date);
		}
	}
    
	/* Date selection */
	public void setCalendarAdapter(CalendarAdapter adapter) {
		this.adapter = adapter;
		// adapter must be non-null, since it is dereferenced here; the selection is pushed before
		// populate so the first render shows it.
		this.adapter.selectDay(this.selected_date);
		this.populate();
	}
	public void invalidateDays() {
		populate();
	}
	public void setDate(GregorianCalendar date) {
        // Replaces the reference without notifying the change listener or touching selected_date.
        this.base_date = date;
        this.populate();
	}
	public void setMonth(GregorianCalendar dayInMonth) {
	// Set the visible month if arg month/year differs
		if (!monthEquals(dayInMonth, this.base_date)) {
        	this.changeMonth(dayInMonth);
        }
	}
	public void selectDay() {
		// Needs an adapter set first.
		this.adapter.selectDay(this.selected_date);
        populate();
	}
    
	/* Rendering */
	private GregorianCalendar[] getDays() {
		// Get first, last days of the month
        GregorianCalendar first = new GregorianCalendar(base_date.get(GregorianCalendar.YEAR), base_date.get(GregorianCalendar.MONTH), 1);
        // Rolling day 1 down by one wraps within the same month to its final date, such as 31 for
        // January, without changing the month.
        GregorianCalendar last = copy(first);
        GregorianCalendar first_sunday = copy(first);

        // Find last day of the month and the Sunday starting the first week
        last.roll(GregorianCalendar.DATE, false);  last.getTime();
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) steps back 3 days.
        first_sunday.add(GregorianCalendar.DATE, -(first.get(GregorianCalendar.DAY_OF_WEEK) - 1));  first_sunday.getTime();

        // Find last Saturday
        GregorianCalendar last_saturday = copy(last);
        // Saturday is 7, so a month ending on Thursday (5) adds 2 days, and one ending on Saturday
        // adds none.
        last_saturday.add(GregorianCalendar.DATE, 7 - last.get(GregorianCalendar.DAY_OF_WEEK));  last_saturday.getTime();

        // Build days list
        GregorianCalendar[] ret = new GregorianCalendar[] {first, last, first_sunday, last_saturday};
        
        return ret;
	}
	
	private void populate() {
		// Clear view set
		super.removeAllViews();
		// A fresh map on each rebuild means only views in the current rows resolve to a date.
		date_map = new HashMap<View, GregorianCalendar>();

		if (this.adapter != null) {
			GregorianCalendar[] days = getDays();
			GregorianCalendar first = days[0];
	        GregorianCalendar last = days[1];
	        GregorianCalendar first_sunday = days[2];
	        
	        // Get week Sunday list
	        int n_weeks = (first.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY + last.get(GregorianCalendar.DATE) + 6) / 7;
	        // Counts the leading days from the previous month plus the month's days, rounded up to
	        // whole weeks: a 31-day month starting Wednesday gives (3+31+6)/7 = 5, and one
	        // starting Saturday gives (6+31+6)/7 = 6.
	        GregorianCalendar[] sundays = getSundays(first_sunday, n_weeks);

	        // Render views
	        for (int i = 0; i < n_weeks; i++) {
	        	super.addView(this.getWeek(sundays[i]));
	        }
	        this.invalidate();
		}
	}
    private GregorianCalendar[] getSundays(GregorianCalendar first, int n) {
    	GregorianCalendar[] ret = new GregorianCalendar[n];

        // Each entry is its own copy, seven days after the one before it.
        ret[0] = copy(first);
        for (int i = 1; i < n; i++) {
        	ret[i] = copy(ret[i-1]);
        	ret[i].add(GregorianCalendar.DATE, 7);  ret[i].getTime();
        }
        
        return ret;
    }
    private GregorianCalendar copy(GregorianCalendar orig) {
    	// Keeps only year, month and date, so the result is midnight of that day and shares no
    	// state with orig.
    	return new GregorianCalendar(orig.get(GregorianCalendar.YEAR), orig.get(GregorianCalendar.MONTH), orig.get(GregorianCalendar.DATE));
    } 
    private ViewGroup getWeek(GregorianCalendar sunday) {
    	GregorianCalendar day = copy(sunday);
        // The cast requires the layout's root to be a ViewGroup.
        ViewGroup week = (ViewGroup)this.inflate.inflate(RESOURCE_ID_LAYOUT_WEEK, null);

    	for (int i = 0; i < 7; i++) {
    		// Recomputes the fields after the previous add, before the adapter reads them.
    		day.getTime();
    		// A null view leaves that slot empty and unclickable.
    		View v = this.adapter.getDay(day, monthEquals(day, this.base_date), dayEquals(day, this.selected_date), dayEquals(day, this.today));
    		if (v != null) {
	            v.setOnClickListener(this);
	            // Stores a copy because day keeps advancing in this loop.
	            this.date_map.put(v, copy(day));
	    		week.addView(v);
    		}
    		
    		day.add(GregorianCalendar.DATE, 1);
    	}
    	
    	return week;
    }
    
	/* Selection */
	public void onClick(View v) {
		GregorianCalendar c = this.date_map.get(v);
		selected_date = c;
        
        // For another month, changeMonth already selects and rebuilds, and the block below repeats
        // both.
        if (!monthEquals(base_date, c)) {
        	this.changeMonth(c);
        }

        if (adapter != null) {
        	adapter.selectDay(this.selected_date);
        	populate();
        }
        
        if ((v != null) && (calendar_click_listener != null)) {   
	        calendar_click_listener.onCalendarClick(this, c);
        }
	}

    /* Util */
	private static boolean monthEquals(GregorianCalendar c1, GregorianCalendar c2) {
		boolean same = true;
		// A null on either side yields false instead of throwing.
		if ((c1 == null) || (c2 == null)) {same = false;}
		if (same && c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {same = false;}
		if (same && c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {same = false;}
		
		return same;
	}
	private static boolean dayEquals(GregorianCalendar c1, GregorianCalendar c2) {
		boolean same = true;
		// No null check here, so both arguments must be non-null.
		if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {same = false;}
		if (same && c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {same = false;}
		if (same && c1.get(Calendar.DATE) != c2.get(Calendar.DATE)) {same = false;}		
		
		return same;
	}
	private void changeMonth(GregorianCalendar dayInMonth) {
            // Mutates base_date in place, keeping its identity for getCurrentMonth callers.
            base_date.set(dayInMonth.get(GregorianCalendar.YEAR), dayInMonth.get(GregorianCalendar.MONTH),
	                dayInMonth.get(GregorianCalendar.DATE));
	        
	        if (calendar_change_listener != null) {
	        	// The listener receives the argument, not base_date.
	        	calendar_change_listener.onMonthChanged(this, dayInMonth);
	        }
        // Keeps the passed instance itself, not a copy.
        this.selected_date = dayInMonth;
        if (this.adapter != null) {
        	this.adapter.selectDay(selected_date);
        }
	    populate();
	}
}
