/*
 * Parses UTC timestamps and formats dates and times through shared static SimpleDateFormat
 * instances.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

//Facilitates parsing/formatting of dates
public class DateFormatter
{
	/**
	 * Nine M letters give the full month name. The formatters use the default time zone and
	 * locale.
	 */
	private static SimpleDateFormat
			DATE_PARSER_ISO_8601		= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
			DATE_FORMATTER				= new SimpleDateFormat("MMMMMMMMM d',' yyyy"),
			DATE_FORMATTER_DOW			= new SimpleDateFormat("EEE',' MMMMMMMMM d',' yyyy"),
			TIME_FORMATTER				= new SimpleDateFormat("h':'mm a"),
			TIME_FORMATTER_TZ 			= new SimpleDateFormat("h':'mm a z");
	
	static {
		// Only the parser is set to UTC, because its pattern matches the trailing Z as a literal
		// and does not read it as a zone.
		DATE_PARSER_ISO_8601.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	//PARSING
	public static Date parseIso8601(String iso) throws ParseException
	{
		return DATE_PARSER_ISO_8601.parse(iso);
	}
	
	//FORMATTING
	public static String formatTime(Date date, boolean includeZone) throws ParseException
	{
		// For 14:05 this gives "2:05 PM"; when includeZone is true, the zone name is appended.
		return includeZone ? TIME_FORMATTER_TZ.format(date) : TIME_FORMATTER.format(date);
	}
	
	public static String formatDate(Date date, boolean includeDayOfWeek) throws ParseException
	{
		return includeDayOfWeek ? DATE_FORMATTER_DOW.format(date) : DATE_FORMATTER.format(date);
	}
}
