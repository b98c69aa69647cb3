/*
 * Supplies a calendar's view for each day cell given its flags, and takes a selected day.
 */
package com.belravel.common.android.ui.calendar;

import android.view.View;

import java.util.GregorianCalendar;

public interface CalendarAdapter
{
	public View getDay(GregorianCalendar day, boolean inMonth, boolean selected, boolean today);

	public void selectDay(GregorianCalendar day);
}
