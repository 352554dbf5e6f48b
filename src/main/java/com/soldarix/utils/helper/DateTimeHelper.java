package com.soldarix.utils.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts (yyyyMMdd based) and intervals.
 */
public final class DateTimeHelper {

	/** Now in the given pattern. */
	public static String date(String pattern) {
		return date(new Date(), pattern);
	}

	public static String date(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.KOREA).format(date);
	}

	/** "yyyyMMdd..." as yyyy{sep}MM{sep}dd; shorter texts unchanged. */
	public static String date(String yyyyMMdd, String separator) {
		if (yyyyMMdd == null || yyyyMMdd.length() < 8) return yyyyMMdd;
		return yyyyMMdd.substring(0, 4) + separator + yyyyMMdd.substring(4, 6) + separator + yyyyMMdd.substring(6, 8);
	}

	/** The text parsed with the pattern, null when it does not parse. */
	public static Date toDate(String text, String pattern) {
		if (text == null) return null;
		try {
			return new SimpleDateFormat(pattern, Locale.KOREA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Milliseconds from now to the next time the clock shows hour:00 (tomorrow if passed). */
	public static long get24HourInterval(int hour) {
		Calendar now = Calendar.getInstance();
		Calendar next = (Calendar) now.clone();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (!next.after(now)) next.add(Calendar.DAY_OF_MONTH, 1);
		return next.getTimeInMillis() - now.getTimeInMillis();
	}

	/** Full years since the yyyyMMdd birth date. */
	public static int getAge(String yyyyMMdd) {
		int birth = Integer.parseInt(yyyyMMdd.substring(0, 8));
		int today = Integer.parseInt(date("yyyyMMdd"));
		return (today - birth) / 10000;
	}

	/** This month as yyyyMM. */
	public static String getCurrentMonthString() {
		return date("yyyyMM");
	}

	/** The last day ("28" to "31") of the month. */
	public static String getLastDayString(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return String.valueOf(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public static String getLastDayString(String year, String month) {
		return getLastDayString(Integer.parseInt(year), Integer.parseInt(month));
	}

	/** True when yyyyMMdd names a real calendar day. */
	public static boolean isDateValidate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		f.setLenient(false);
		try {
			return yyyyMMdd.length() == 8 && f.parse(yyyyMMdd) != null;
		} catch (ParseException e) {
			return false;
		}
	}
}
