/*
 * Turns a millisecond timestamp into a short-style date string. formatDate builds a Locale from
 * the default locale's language and country, creates a Calendar for that locale set to the
 * timestamp, and then formats the calendar's time with a SHORT date format.
 */
package com.ti.et.web.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateFormatUtil {
	
	public static String formatDate(long dateInMillis)
	{
		Locale locale = getLocale();
		Calendar calendar = createCalendar(locale, dateInMillis);
		return getFormattedDate(calendar);
	}
	
	private static Locale getLocale() {
		String countryCode = Locale.getDefault().getCountry();
		String languageCode = Locale.getDefault().getLanguage();
		return new Locale(languageCode, countryCode);
	}
	
	private static Calendar createCalendar(Locale locale, long millis) {
		Calendar calendar = Calendar.getInstance(locale);
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	private static String getFormattedDate(Calendar calendar) {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		// Giving the formatter this calendar makes it use the calendar's time zone and calendar
		// system when it formats.
		dateFormat.setCalendar(calendar);
		return dateFormat.format(calendar.getTime());
	}
	
}
