package com.obsavan.vcms.mobile.zeros.util;

import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds only static date helpers. Each call builds its own SimpleDateFormat, because
 * SimpleDateFormat is not thread-safe and sharing one instance across threads would corrupt
 * results. Unless a method names a zone, times use the device's default time zone.
 */
public abstract class DateUtil {

	private static final SdkLogger logger = (SdkLoggerFactory.getLogger(DateUtil.class));

	/**
	 * 문자열로 주어진 날짜를 정해진 일 전후로 이동한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열(포맷이 지정되지 않으면 기본 포맷은 YYYYMMDD)
	 * @param int
	 *            days 이동할 일 수
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String addDays(String date, int days) throws ParseException {
		return addDays(date, days, "yyyyMMdd");
	}

	/**
	 * 문자열로 주어진 날짜를 정해진 일 전후로 이동한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열
	 * @param int
	 *            days 이동할 일 수
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String addDays(String date, int days, String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date baseDay = check(date, format);

		// Multiplying by 1000L first keeps the product in long arithmetic, so large day counts do
		// not overflow int. One day is 86,400,000 ms.
		baseDay.setTime(baseDay.getTime() + (days * 1000L * 60L * 60L * 24L));

		return formatter.format(baseDay);
	}

	/**
	 * 문자열로 주어진 날짜를 정해진 달 전후로 이동한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열(포맷이 지정되지 않으면 기본 포맷은 YYYYMMDD)
	 * @param int
	 *            months 이동할 달 수
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String addMonths(String date, int months) throws Exception {
		return addMonths(date, months, "yyyyMMdd");
	}

	/**
	 * 문자열로 주어진 날짜를 정해진 달 전후로 이동한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열
	 * @param int
	 *            months 이동할 달 수
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String addMonths(String date, int months, String format) throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date baseDay = check(date, format);

		int iYear = 0;
		int iMonth = 0;
		int iDay = 0;
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("yyyy", java.util.Locale.KOREA);
		iYear = Integer.parseInt(sdf.format(baseDay));

		sdf = new SimpleDateFormat("MM", java.util.Locale.KOREA);
		iMonth = Integer.parseInt(sdf.format(baseDay));

		sdf = new SimpleDateFormat("dd", java.util.Locale.KOREA);
		iDay = Integer.parseInt(sdf.format(baseDay));

		// Months are added to the month number and then carried into the year. For example,
		// November (11) + 3 = 14 becomes 2 of the next year, and January (1) - 1 = 0 becomes 12 of
		// the previous year. With months == 0 the month is already 1..12 and neither loop runs.
		iMonth += months;

		if (months > 0) {
			while (iMonth > 12) {
				iMonth -= 12;
				iYear++;
			}
		}
		else {
			while (iMonth <= 0) {
				iMonth += 12;
				iYear--;
			}
		}

		DecimalFormat df1 = new DecimalFormat("0000");
		DecimalFormat df2 = new DecimalFormat("00");

		// The date is zero-padded to exactly yyyyMMdd, because check() round-trips the string and
		// would reject "2024131".
		String revisedDate = df1.format(iYear) + df2.format(iMonth) + df2.format(iDay);

		// The original day may not exist in the target month. For example, 20240131 + 1 month
		// gives "20240231", which check() rejects, so the day is clamped to the month's last day
		// and the result is 20240229.
		try {
			baseDay = check(revisedDate, "yyyyMMdd");
		}
		catch (ParseException e) {
			int lastDay = lastDay(iYear, iMonth);
			revisedDate = "" + df1.format(iYear) + df2.format(iMonth) + df2.format(lastDay);

			baseDay = check(revisedDate, "yyyyMMdd");
		}

		// The result uses the caller's format, even though the calculation above uses yyyyMMdd.
		return formatter.format(baseDay);
	}

	/**
	 * 문자열로 주어진 날짜를 정해진 년 전후로 이동한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열(포맷이 지정되지 않으면 기본 포맷은 YYYYMMDD)
	 * @param int
	 *            years 이동할 년 수
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String addYears(String date, int years) throws ParseException {
		return addYears(date, years, "yyyyMMdd");
	}

	/**
	 * 문자열로 주어진 날짜를 정해진 년 전후로 이동한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열
	 * @param int
	 *            years 이동할 년 수
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String addYears(String date, int years, String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date baseDay = check(date, format);

		baseDay = dateAdd('y', years, baseDay);

		return formatter.format(baseDay);
	}

	/**
	 * 문자열로 주어진 beginDate와 endDate 사이의 날수를 계산하여 나이로 반환한다. 날짜의 포맷은
	 * YYYYMMDD여야 하며 beginDate는 endDate보다 우선하는 날짜여야 한다.
	 * 
	 * @param String
	 *            beginDate
	 * @param String
	 *            endDate
	 * @return int
	 */
	public static int ageBetween(String beginDate, String endDate) throws ParseException {
		return ageBetween(beginDate, endDate, "yyyyMMdd");
	}

	/**
	 * 문자열로 주어진 beginDate와 endDate 사이의 날수를 계산하여 나이로 반환한다.
	 * beginDate는 endDate보다 우선하는 날짜여야 하며 날짜의 포맷을 사용자가 지정할 수 있다.
	 * 
	 * @param String
	 *            beginDate
	 * @param String
	 *            endDate
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return int
	 */
	public static int ageBetween(String beginDate, String endDate, String format) throws ParseException {
		// Integer division truncates, so 729 days gives 1 and 730 gives 2.
		return (daysBetween(beginDate, endDate, format) / 365);
	}

	/**
	 * 입력한 일자(문자열)의 유효성을 체크한다.
	 * 
	 * @param String
	 *            date 검사할 날짜 문자열(포맷이 지정되지 않으면 기본 포맷은 YYYYMMDD)
	 * @return Date 시스템 Date
	 * @exception 유효성오류
	 */
	public static Date check(String date) throws ParseException {
		return check(date, "yyyyMMdd");
	}

	/**
	 * 입력한 일자(문자열)의 유효성을 체크한다.
	 * 
	 * @param String
	 *            date 검사할 날짜 문자열
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return Date 시스템 Date
	 * @exception 유효성오류
	 */
	public static Date check(String date, String format) throws ParseException {
		// A null date or format is reported as a ParseException with offset 0 rather than
		// surfacing as a NullPointerException, so callers handle one exception type.
		if (date == null) {
			throw new ParseException("date string to check is null", 0);
		}
		if (format == null) {
			throw new ParseException("format string to check date is null", 0);
		}

		// The locale is fixed to KOREA so that parsing and formatting do not depend on the device
		// locale.
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date ddate;
		try {
			ddate = formatter.parse(date);
		}
		catch (ParseException e) {
			e.printStackTrace();
			// The original exception is replaced, so its error offset is lost and the new one is
			// always 0.
			throw new ParseException(" wrong date:\"" + date + "\" with format \"" + format + "\"", 0);
		}

		// Formatting the parsed value again and comparing it to the input rejects dates the
		// lenient parser rolled over. For example, "20230230" parses to March 2 and formats as
		// "20230302", so it fails. Input that is not zero-padded fails the same way.
		if (!formatter.format(ddate).equals(date)) {
			throw new ParseException("Out of bound date:\"" + date + "\" with format \"" + format + "\"", 0);
		}

		return ddate;
	}

	/**
	 * 입력한 일자(문자열)의 유효성을 기본 로케일로 체크한다.
	 * 
	 * @param date
	 *            검사할 날짜 문자열
	 * @param format
	 *            날짜 문자열의 포맷
	 * @return 파싱된 Date 객체
	 */
	public static Date checkDateString(String date, String format) throws ParseException {
		if (date == null) {
			throw new ParseException("date string to check is null", 0);
		}
		if (format == null) {
			throw new ParseException("format string to check date is null", 0);
		}

		// This works like check(date, format), but it uses the default locale, so text patterns
		// such as MMM or EEE follow the device language.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date ddate;
		try {
			ddate = formatter.parse(date);
		}
		catch (ParseException e) {
			e.printStackTrace();
			throw new ParseException(" wrong date:\"" + date + "\" with format \"" + format + "\"", 0);
		}

		if (!formatter.format(ddate).equals(date)) {
			throw new ParseException("Out of bound date:\"" + date + "\" with format \"" + format + "\"", 0);
		}

		return ddate;
	}

	/**
	 * yyyyMMdd 형태의 날짜 문자열을 "yyyy-MM-dd" 형태로 변환하여 리턴한다.
	 * 
	 * @param String
	 *            date 변환하려는 날짜 문자열
	 * @return 입력한 format 형태의 날짜 문자열
	 */
	public static String convertFormat(String date) {
		return convertFormat(date, "yyyy-MM-dd");
	}

	/**
	 * yyyyMMdd 형태의 날짜 문자열을 입력받은 format형태로 변환하여 리턴한다.
	 * 
	 * @param String
	 *            date 변환하려는 날짜 문자열
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return 입력한 format 형태의 날짜 문자열
	 */
	public static String convertFormat(String date, String format) {
		// A null or blank date gives null, because convertToTimestamp returns null for both.
		return convertToString(convertToTimestamp(date), format);
	}

	/**
	 * Timestamp객체를 입력받아 "yyyy/MM/dd" 형식으로 리턴한다.
	 * 
	 * @param timestamp
	 *            the timestamp to convert
	 * @return the converted string
	 */
	public static String convertToString(Timestamp timestamp) {
		return convertToString(timestamp, "yyyy/MM/dd");
	}

	/**
	 * Timestamp객체를 입력받아 입력받은 형식의 문자열로 변환한다.
	 * 
	 * @param timestamp
	 *            the timestamp to convert
	 * @param dateFormat
	 *            the date format
	 * @return the converted string
	 */
	public static String convertToString(Timestamp timestamp, String dateFormat) {

		// A null timestamp gives null instead of an exception.
		if (timestamp == null) {
			return null;
		}

		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern(dateFormat);
		return sdf.format(timestamp);
	}

	/**
	 * 문자열을 입력받아 Timestamp객체로 변환한다.
	 * 
	 * @param timestamp
	 *            변환할 날짜 timestamp
	 * @return 날짜 timestamp으로 바뀐 객체
	 */
	public static Timestamp convertToTimestamp(String timestamp) {

		if (timestamp == null) {
			return null;
		}
		if (timestamp.trim().equals("")) {
			return null;
		}

		// The input needs at least eight characters, and the first eight are read as yyyyMMdd. A
		// shorter string throws StringIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException. Characters after the eighth are ignored.
		String year = timestamp.substring(0, 4);
		String month = timestamp.substring(4, 6);
		String day = timestamp.substring(6, 8);

		int iYear = Integer.parseInt(year);
		// Calendar months are zero-based, so "01" becomes 0.
		int iMonth = Integer.parseInt(month) - 1;
		int iDay = Integer.parseInt(day);

		// The calendar starts at the current moment and set() changes only the date fields, so the
		// Timestamp carries the current time of day. GregorianCalendar is lenient, so "20230230"
		// becomes March 2.
		Calendar validatedDate = new GregorianCalendar();
		validatedDate.set(iYear, iMonth, iDay);
		validatedDate.getTime();

		return new Timestamp(validatedDate.getTime().getTime());
	}

	/**
	 * TransactionTime을 format에 맞춰서 formatting 하여준다.
	 * 
	 * @param millis
	 *            변환할 날짜 서비스를 호출한 시간
	 * @return 뽑아낸 날짜가 format에 맞게 변화된 객체
	 */
	public static String convertTransactionTime(long millis) {
		// The pattern has no zone, so the text is in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return formatter.format(calendar.getTime());
	}

	/**
	 * 시스템 날짜를 구한다.
	 * 
	 * @param format
	 *            날짜 문자열의 포맷
	 * @return 시스템 날짜
	 */
	public static String currdate(String format) {
		return format(Calendar.getInstance(), format);
	}

	/**
	 * 입력한 날짜와 현재 날짜의 interval값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param date
	 *            입력 date
	 * @param format
	 *            입력 date의 형태
	 * @return 현재 날짜와 입력한 날짜의 interval값
	 */
	public static int dDay(char c, String date, String format) {
		return dDay(c, parseCalendar(date, format));
	}

	/**
	 * 입력한 날짜와 현재 날짜의 interval값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param d
	 *            입력 date객체
	 * @return 현재 날짜와 입력한 날짜의 interval값
	 */
	public static int dDay(char c, Calendar d) {
		// The value is the date argument minus now, so a future date gives a positive interval.
		return dateDiff(c, Calendar.getInstance(), d);
	}

	/**
	 * 입력한 날짜와 현재 날짜의 interval값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param d
	 *            입력 date객체
	 * @return 현재 날짜와 입력한 날짜의 interval값
	 */
	public static int dDay(char c, Date d) {
		Calendar cal = Calendar.getInstance();

		cal.setTime(d);
		return dDay(c, cal);
	}

	/**
	 * Date형식을 문자열로 변환한다. (format 형식은 "yyyyMMddHHmmss")
	 * 
	 * @param date
	 *            변환할 date 객체
	 * @return 날짜 문자열
	 */
	public static String date2String(Date date) {
		return date2String(date, "yyyyMMddHHmmss");
	}

	/**
	 * date객체를 지정된 format 문자열로 변환한다.
	 * 
	 * @param date
	 *            date date
	 * @param format
	 *            java에서 사용하는 format문자열을 선언한다.
	 * @return 변환된 문자열
	 */
	public static String date2String(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * 입력한 날짜에 interval을 더한 후 날짜 문자열을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param interval
	 *            더할 interval값
	 * @param date
	 *            입력된 date
	 * @param format
	 *            입력된 날짜 문자열의 형태
	 * @return 변경된 날짜 문자열
	 */
	public static String dateAdd(char c, int interval, String date, String format) {
		return format(dateAdd(c, interval, parseCalendar(date, format)), format);
	}

	/**
	 * 입력한 날짜에 interval을 더한 후 Calendar형태로 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param interval
	 *            더할 interval값
	 * @param d
	 *            입력된 Calendar
	 * @return 변경된 Calendar
	 */
	public static Calendar dateAdd(char c, int interval, Calendar d) {
		// Any character not listed, including 'd', adds days. The Calendar passed in is changed in
		// place and also returned.
		if (c == 'y')
			d.add(Calendar.YEAR, interval);
		else if (c == 'M')
			d.add(Calendar.MONTH, interval);
		else if (c == 'h')
			d.add(Calendar.HOUR_OF_DAY, interval);
		else if (c == 'm')
			d.add(Calendar.MINUTE, interval);
		else if (c == 's')
			d.add(Calendar.SECOND, interval);
		else
			d.add(Calendar.DAY_OF_MONTH, interval);
		return d;
	}

	/**
	 * 입력한 날짜에 interval을 더한 후 Date형태로 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param interval
	 *            더할 interval값
	 * @param date
	 *            입력된 date객체
	 * @return 변경된 date객체
	 */
	public static Date dateAdd(char c, int interval, Date date) {
		Calendar d = Calendar.getInstance();

		d.setTime(date);
		d = dateAdd(c, interval, d);
		return d.getTime();
	}

	/**
	 * date1이 date2보다 이후 날짜인지를 비교한다.
	 * 
	 * @param date1
	 *            형식[yyyymmdd]의 날짜 1
	 * @param date2
	 *            형식[yyyymmdd]의 날짜 2
	 * @return date1이 이후 날짜이면 true를 date1이 이전 날짜이면 false
	 */
	public static boolean dateAfter(String date1, String date2) {
		Calendar d1 = parseCalendar(date1, "yyyyMMdd");
		Calendar d2 = parseCalendar(date2, "yyyyMMdd");

		// The check is strict, so equal dates give false.
		return d1.after(d2);
	}

	/**
	 * 입력한 date2에서 date1값을 뺀 값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param date1
	 *            날짜1을 표현하는 문자열
	 * @param date2
	 *            입력된 날짜2를 표현하는 문자열
	 * @param format
	 *            날짜1과 날짜2의 형태는 동일
	 * @return 실행한 값
	 */
	public static int dateDiff(char c, String date1, String date2, String format) {
		return dateDiff(c, parseCalendar(date1, format), parseCalendar(date2, format));
	}

	/**
	 * 입력한 date2에서 date1값을 뺀 값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param date1
	 *            날짜1을 표현하는 문자열
	 * @param format1
	 *            date1의 형태
	 * @param date2
	 *            입력된 날짜2를 표현하는 문자열
	 * @param format2
	 *            date2의 형태
	 * @return 실행한 값
	 */
	public static int dateDiff(char c, String date1, String format1, String date2, String format2) {
		return dateDiff(c, parseCalendar(date1, format1), parseCalendar(date2, format2));
	}

	/**
	 * 입력한 date2에서 date1값을 뺀 값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param date1
	 *            날짜1
	 * @param date2
	 *            입력된 날짜2
	 * @return 실행한 값
	 */
	public static int dateDiff(char c, Calendar date1, Calendar date2) {
		// Any character other than 'y', 'M', 'h', 'm' or 's' falls through to the day branch.
		int iType = 100;

		if (c == 'y')
			iType = 121;
		else if (c == 'M')
			iType = 77;
		else if (c == 'h')
			iType = 104;
		else if (c == 'm')
			iType = 109;
		else if (c == 's')
			iType = 115;

		// The year branch compares only year numbers, so Dec 31 to Jan 1 of the next year gives 1.
		int iYear = date2.get(Calendar.YEAR) - date1.get(Calendar.YEAR);
		if (iType == 121) {
			return iYear;
		}
		else {
			// The month difference ignores the day of month, so Jan 31 to Feb 1 gives 1.
			int iMonth = iYear * 12 + (date2.get(Calendar.MONTH) - date1.get(Calendar.MONTH));
			if (iType == 77) {
				return iMonth;
			}
			else {
				// Hours, minutes, seconds and days come from elapsed milliseconds. Division
				// truncates toward zero, so 36 hours gives 1 day and -36 hours gives -1.
				long iDate = date2.getTime().getTime() - date1.getTime().getTime();
				if (iType == 104) {
					return new Long(iDate / (60 * 60 * 1000)).intValue();
				}
				else {
					if (iType == 109) {
						return new Long(iDate / (60 * 1000)).intValue();
					}
					else {
						if (iType == 115) {
							return new Long(iDate / 1000).intValue();
						}
						else {
							return new Long(iDate / (24 * 60 * 60 * 1000)).intValue();
						}
					}
				}
			}
		}
	}

	/**
	 * 입력한 date2에서 date1값을 뺀 값을 리턴한다.
	 * 
	 * @param c
	 *            'y':년도, 'M':월, 'd':day, 'h':시간, 'm':분, 's':초
	 * @param date1
	 *            날짜1
	 * @param date2
	 *            입력된 날짜2
	 * @return 실행한 값
	 */
	public static int dateDiff(char c, Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();

		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return dateDiff(c, cal1, cal2);
	}

	/**
	 * 날짜 포맷를 변경한다. 현재 MMDDYYYY를 MM-dd-yyyy로, MMYYYY를 MM-yyyy로 바꾸는기능만 제공한다.
	 * 
	 * @param strDt
	 *            문자열
	 * @param strtp
	 *            변경되는 포멧
	 * @return 변화된 포멧으로 되어 있는 문자열
	 */
	public static String dateFormatChange(String strDt, String strtp) {
		// For any strtp other than the two listed, only a four-digit year is parsed and printed.
		// For example, "MMDDYYYY" with "10152004" gives "10-15-2004".
		String strTp = "yyyy";
		String strDt2 = "yyyy";

		if (strtp.equals("MMDDYYYY")) {
			strTp = "MMddyyyy";
			strDt2 = "MM-dd-yyyy";
		}
		else if (strtp.equals("MMYYYY")) {
			strTp = "MMyyyy";
			strDt2 = "MM-yyyy";
		}
		// string2Date does not validate, so a string that does not fit strTp goes to formatting as
		// a null Date.
		return date2String(string2Date(strDt, strTp), strDt2);
	}

	/**
	 * Date객체를 년월(YYMM)의 문자열로 변환한다.
	 * 
	 * @param date
	 *            변환될 date객체
	 * @return date객체의 년월을 변환한 문자열
	 */
	public static String dateToStringYYMM(Date date) {
		// yy keeps only the last two digits of the year: 2024-03 gives "2403".
		SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
		return sdf.format(date);
	}

	/**
	 * Date객체를 년월일(YYMMDD)의 문자열로 변환한다.
	 * 
	 * @param date
	 *            변환될 date객체
	 * @return date객체의 년월일을 변환한 문자열
	 */
	public static String dateToStringYYMMDD(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		return sdf.format(date);
	}

	/**
	 * Date객체를 년월일(YYYYMMDD)의 문자열로 변환한다.
	 * 
	 * @param date
	 *            변환될 date객체
	 * @return date객체의 년월일을 변환한 문자열
	 */
	public static String dateToStringYYYYMMDD(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}

	/**
	 * 문자열로 주어진 beginDate와 endDate 사이의 날수를 계산하여 반환한다. 날짜의 포맷은 YYYYMMDD여야
	 * 하며 beginDate는 endDate보다 우선하는 날짜여야 한다.
	 * 
	 * @param String
	 *            beginDate
	 * @param String
	 *            endDate
	 * @return int
	 */
	public static int daysBetween(String beginDate, String endDate) throws ParseException {
		return daysBetween(beginDate, endDate, "yyyyMMdd");
	}

	/**
	 * 문자열로 주어진 beginDate와 endDate 사이의 날수를 계산하여 반환한다. beginDate는
	 * endDate보다 우선하는 날짜여야 하며 날짜의 포맷을 사용자가 지정할 수 있다.
	 * 
	 * @param String
	 *            beginDate
	 * @param String
	 *            endDate
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return int
	 */
	public static int daysBetween(String beginDate, String endDate, String format) throws ParseException {
		Date begin = check(beginDate, format);
		Date end = check(endDate, format);

		return daysBetween(begin, end);
	}

	/**
	 * 두 날짜로 객체 사이의 날수를 계산하여 반환한다. 날짜 객체는 객체 new Date();로 생성한다.
	 * 
	 * @param Date
	 *            beginDate
	 * @param Date
	 *            endDate
	 * @return int
	 */
	public static int daysBetween(Date beginDate, Date endDate) {
		return (int) ((endDate.getTime() - beginDate.getTime()) / 86400000);
	}

	/**
	 * 문자열로 주어진 년월(YYMM)을 계산하여 해당 년월에 마지막 일자를 Date 객체로 반환한다.
	 * 
	 * @param String
	 *            년월
	 * @return Date .
	 */
	public static Date expiryDateYYMMToDate(String yyMM) {
		// The two-digit year is placed within the window SimpleDateFormat uses, which runs from 80
		// years before now to 20 years after.
		SimpleDateFormat df = new SimpleDateFormat("yyMM");
		try {
			Date date = df.parse(yyMM);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Setting the first day before asking for the actual maximum makes the maximum come
			// from the parsed month.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			cal.set(Calendar.DAY_OF_MONTH, lastDay);
			// The end of the last day, 23:59:59, is used. Milliseconds stay 0 from parsing. For
			// example, "2502" gives Feb 28 2025 23:59:59.
			cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
			cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
			Date returnDate = cal.getTime();

			// This is a round-trip check like the one in check(). "2313" rolls over to January of
			// the next year, formats as a different string, and is rejected.
			String chkDate = df.format(returnDate);
			if (!chkDate.equals(yyMM)) {
				throw new RuntimeException("Date format is invalid");
			}
			return returnDate;
		}
		catch (ParseException e) {
			// Parse failures are rethrown unchecked, so callers see no checked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 문자열로 주어진 년월(YYMM)을 계산하여 해당 년월에 마지막 일자를 문자열로 반환한다.
	 * 
	 * @param yyMM
	 *            년월 문자열
	 * @return java.lang.String 문자열
	 */
	public static String expiryDateYYMMToYYMMDD(String yyMM) {
		return dateToStringYYMMDD(expiryDateYYMMToDate(yyMM));
	}

	/**
	 * 입력한 date객체를 입력한 format의 날짜형식으로 변환한다.
	 * 
	 * @param date
	 *            시스템 시간
	 * @param format
	 *            날짜 문자열의 포맷
	 * @return 변환한 날짜 문자열
	 */
	public static String format(long date, String format) {
		return format(new Date(date), format);
	}

	/**
	 * 입력한 date객체를 입력한 format의 날짜형식으로 변환한다.
	 * 
	 * @param date
	 *            입력된 date객체
	 * @param inputFormat
	 *            앞으로 주어질 포맷
	 * @param outputFormat
	 *            변환할 포맷
	 * @return 변환한 날짜 문자열
	 */
	public static String format(String date, String inputFormat, String outputFormat) {
		return format(parseDate(date, inputFormat), outputFormat);
	}

	/**
	 * 입력한 date객체를 입력한 format의 날짜형식으로 변환한다.
	 * 
	 * @param cal
	 *            입력된 date객체
	 * @param format
	 *            현재 문자열의 포맷
	 * @return 변환한 날짜 문자열
	 */
	public static String format(Calendar cal, String format) {
		return format(cal.getTime(), format);
	}

	/**
	 * 입력한 date객체를 입력한 format의 날짜형식으로 변환한다.
	 * 
	 * @param date
	 *            입력된 date객체
	 * @param format
	 *            현재 문자열의 포맷
	 * @return 변환한 날짜 문자열
	 */
	public static String format(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * 입력한 date 객체를 지정한 locale에 따라 string 형태로 변환한다.
	 * 
	 * @param date
	 *            입력된 date 객체
	 * @param locale
	 *            로케일
	 * @return 변환한 날짜 문자열
	 */
	public static String format(java.util.Date date, java.util.Locale locale) {
		String rtStr = null;
		// The LONG style output depends on the locale, so month names and field order change per
		// locale.
		DateFormat d = DateFormat.getDateInstance(DateFormat.LONG, locale);

		rtStr = d.format(date);

		return rtStr;
	}

	/**
	 * 현재 날짜를 Calendar 객체로 반환한다. TimeZone과 Locale 환경은 GMT+09:00, Korea로
	 * 한다.
	 * 
	 * @return Calendar 객체
	 */
	public static Calendar getCalendar() {
		// The zone is fixed at GMT+09:00 whatever the device zone is, so "today" here can differ
		// from methods that use the default zone.
		Calendar pk = new GregorianCalendar(TimeZone.getTimeZone("GMT+09:00"), Locale.KOREA);
		pk.setTime(new Date());
		return pk;
	}

	/**
	 * 입력한 날짜문자열을 Calendar 객체로 반환한다. Calendar의 TimeZone과 Locale 환경은 GMT+09:00,
	 * Korea로 한다.
	 * 
	 * @param date
	 *            yyyyMMdd 형태의 날짜 문자열
	 * @return Calendar 객체
	 */
	public static Calendar getCalendar(String date) {
		Calendar pk = new GregorianCalendar(TimeZone.getTimeZone("GMT+09:00"), Locale.KOREA);
		// string2Date returns null for text it cannot parse, and that null goes straight to
		// setTime.
		pk.setTime(string2Date(date, "yyyyMMdd"));
		return pk;
	}

	/**
	 * 입력한 날짜(Date)를 Calendar 객체로 반환한다. Calendar의 TimeZone과 Locale 환경은 GMT+09:00,
	 * Korea로 한다.
	 * 
	 * @param date
	 *            날짜객체
	 * @return Calendar 객체
	 */
	public static Calendar getCalendar(Date date) {
		Calendar pk = new GregorianCalendar(TimeZone.getTimeZone("GMT+09:00"), Locale.KOREA);
		pk.setTime(date);
		return pk;
	}

	/**
	 * 현재 날짜를 YYYYMMDD 형태로 반환한다. 예) "20041015"
	 * 
	 * @return String 현재의 날짜
	 */
	public static String getCurrentDate() {
		return getCurrentDate("yyyyMMdd");
	}

	/**
	 * 현재 날짜를 format에 따라 변환하여 반환한다.
	 * 
	 * @param format
	 *            문자열 포맷
	 * @return String 현재의 날짜
	 */
	public static String getCurrentDate(String format) {
		Date dt = new Date();
		return new SimpleDateFormat(format).format(dt);
	}

	/**
	 * 현재 시간을 HHMMSS 형태로 반환한다. 예) "131520"
	 * 
	 * @return String 현재시간
	 */
	public static String getCurrentTime() {
		Date dt = new Date();
		return new SimpleDateFormat("HHmmss").format(dt);
	}

	/**
	 * 현재 시간형식으로 리턴한다(Timestamp)
	 * 
	 * @return 현재 시간
	 */
	public static Timestamp getCurrentTimeStamp() {
		Calendar validatedDate = new GregorianCalendar();
		return new Timestamp(validatedDate.getTime().getTime());
	}

	/**
	 * 현재 날짜를 yyyy-MM-dd 형태로 넘겨준다.
	 * 
	 * @return String
	 */
	public static String getCurrentday() {
		Calendar cal = getCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		cal.roll(Calendar.DATE, 0);
		Date date = cal.getTime();
		return sdf.format(date);
	}

	/**
	 * 현재 날짜를 yyyy-MM-dd 형태로 조회한다.
	 * 
	 * @return String
	 */
	public static String getDateString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.KOREA);
		Date currentTime_1 = new Date();
		return formatter.format(currentTime_1);
	}

	/**
	 * From Date에서 To Date 까지 일자별 날짜 리스트를 String Array로 반환한다.<br>
	 * Ex) 20040812 -> 20040817 까지 일자별 날짜 리턴
	 * 
	 * @return String[]
	 */
	public static String[] getDates(String fromDate, String toDate) {
		Vector vector = new Vector();
		// fromDate is added exactly as given. Later entries are yyyyMMdd strings.
		vector.addElement(fromDate);

		Calendar cal = getCalendar();
		cal.setTime(string2Date(fromDate, "yyyyMMdd"));

		String cDate = date2String(cal.getTime(), "yyyyMMdd");
		// The loop stops at the first day that reaches toDate; a toDate before fromDate gives
		// fromDate alone.
		while (cDate.compareTo(toDate) < 0) {
			cal.add(Calendar.DATE, 1);

			cDate = date2String(cal.getTime(), "yyyyMMdd");
			vector.addElement(cDate);
		}

		String[] from_to = new String[vector.size()];
		vector.copyInto(from_to);

		return from_to;
	}

	/**
	 * 현재 날짜의 일자를 반환한다.
	 * 
	 * @return int
	 */
	public static int getDay() {
		return getNumberByPattern("dd");
	}

	/**
	 * 두 날짜의 차이를 구한다. (날짜 포맷은 yyyyMMdd이다.)
	 * 
	 * @param fromDate
	 *            시작일자
	 * @param toDate
	 *            종료일자
	 * @return 두 날짜의 일자차이를 구한다.
	 */
	public static long getDayDistance(String fromDate, String toDate) throws Exception {
		return getDayDistance(fromDate, toDate, null);
	}

	/**
	 * 두 날짜의 차이를 구한다.
	 * 
	 * @param fromDate
	 *            시작일자
	 * @param toDate
	 *            종료일자
	 * @param dateFormat
	 *            날짜 포맷 문자열
	 * @return 두 날짜의 일자차이를 구한다.
	 */
	public static long getDayDistance(String fromDate, String toDate, String dateFormat) throws Exception {
		// A null format falls back to yyyyMMdd.
		if (dateFormat == null)
			dateFormat = "yyyyMMdd";

		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Date fromDateObject;
		Date toDateObject;

		try {
			// Parsing is lenient and does no round-trip check, so "20230230" is accepted as March
			// 2.
			fromDateObject = formatter.parse(fromDate);
			toDateObject = formatter.parse(toDate);
		}
		catch (Exception e) {
			throw new Exception("wrong format string");
		}

		// The absolute value makes argument order irrelevant. For example, 20240101 and 20240301
		// give 60 days, and so does the reverse order.
		return Math.abs((toDateObject.getTime() - fromDateObject.getTime()) / (86400000));
	}

	/**
	 * 현재 날짜를 지정된 일수만큼 이동하여 지정된 format 형태로 변환하여 리턴한다.
	 * 
	 * @param format
	 *            날짜 문자열 형태
	 * @param interval
	 *            Interval값
	 * @return 현재 날짜를 지정된 일수만큼 이동하여 지정된 format 형태로 변환하여 리턴한다.
	 */
	public static String getDayInterval(String format, int interval) {
		Calendar cal = getCalendar();
		cal.add(Calendar.DATE, interval);
		Date date = cal.getTime();

		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 입력된 날짜를 지정된 일수만큼 이동하여 지정된 format 형태로 변환하여 리턴한다.
	 * 
	 * @param date
	 *            입력된 yyyyMMdd 형태의 날짜 문자열
	 * @param format
	 *            변환할 날짜 문자열 형태
	 * @param interval
	 *            Interval값
	 * @return 입력된 날짜를 지정된 일수만큼 이동하여 지정된 format 형태로 변환하여 리턴한다.
	 */
	public static String getDayInterval(String date, String format, int interval) {
		Calendar cal = getCalendar(date);
		cal.add(Calendar.DATE, interval);
		Date returnDate = cal.getTime();
		return new SimpleDateFormat(format).format(returnDate);
	}

	/**
	 * 시스템의 시간을 구한다.
	 * 
	 * @param pattern
	 *            시간 문자열의 포맷
	 * @return 현재 시간
	 */
	public static String getFormatString(String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, java.util.Locale.KOREA);
		Date currentTime_1 = new Date();
		return formatter.format(currentTime_1);
	}

	/**
	 * 바로 전월 년월을 반환한다.
	 * 
	 * @return date
	 */
	public static String getLastMonth() {
		Calendar cal = getCalendar();
		cal.add(Calendar.MONTH, -1);
		Date date = cal.getTime();

		return new SimpleDateFormat("yyyy/MM").format(date);
	}

	/**
	 * 현재 년월의 월을 반환한다.
	 * 
	 * @return int
	 */
	public static int getMonth() {
		return getNumberByPattern("MM");
	}

	/**
	 * 입력된 년월에 해당하는 달의 날짜의 수를 넘겨준다.
	 * 
	 * @param year
	 *            year
	 * @param month
	 *            month
	 * @return int
	 */
	public static int getMonthlyDayCount(int year, int month) {
		int value = 0;
		// Months outside 1..12, such as 0 or 13, fall into the 31-day branch.
		if (month == 4 || month == 6 || month == 9 || month == 11) {
			value = 30;
		}
		else {
			if (month == 2) {
				value = 28;
				if (isYunYear(year)) {
					value = 29;
				}
			}
			else {
				value = 31;
			}
		}
		return value;
	}

	/**
	 * 현재 날짜를 입력한 pattern의 숫자로 변환하여 반환한다.
	 * 
	 * @param pattern
	 *            날짜의 패턴
	 * @return 현재 날짜의 패턴
	 */
	public static int getNumberByPattern(String pattern) {
		// The pattern must format to digits only, or parseInt throws NumberFormatException.
		return Integer.parseInt(new SimpleDateFormat(pattern, java.util.Locale.KOREA).format(new Date()));
	}

	/**
	 * yyyyMMdd 형태의 간결한 날짜 정보를 리턴한다.
	 * 
	 * @return 간단한 날짜 정보
	 */
	public static String getShortDateString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA);
		Date currentTime_1 = new Date();
		return formatter.format(currentTime_1);
	}

	/**
	 * HHmmss 형태의 간결한 시간 정보를 리턴한다.
	 * 
	 * @return 간단한 시간 정보
	 */
	public static String getShortTimeString() {
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss", java.util.Locale.KOREA);
		Date currentTime_1 = new Date();
		return formatter.format(currentTime_1);
	}

	/**
	 * 현재 년월을 반환한다.
	 * 
	 * @return date
	 */
	public static String getThisMonth() {
		Date date = new Date();

		return new SimpleDateFormat("yyyyMM").format(date);
	}

	/**
	 * 현재 년도를 반환한다.
	 * 
	 * @return date
	 */
	public static String getThisYear() {
		Date date = new Date();
		return new SimpleDateFormat("yyyy").format(date);
	}

	/**
	 * YYYY-MM-dd HH:mm:ss 형태로 시간 정보를 리턴한다.
	 * 
	 * @return String
	 */
	public static String getTime() {
		Date date = new Date();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 입력된 포맷의 시간 정보를 리턴한다.
	 * 
	 * @return String
	 */
	public static String getTime(String format) {
		Date date = new Date();
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * yyyy-MM-dd-HH:mm:ss:SSS 형태의 간결한 날짜 정보를 리턴한다.
	 * 
	 * @return 간단한 날짜 시간 정보
	 */
	public static String getTimeStampString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", java.util.Locale.KOREA);
		Date currentTime_1 = new Date();
		return formatter.format(currentTime_1);
	}

	/**
	 * nn:nn:nn 형태의 간결한 시간 정보를 리턴한다.
	 * 
	 * @return 간단한 시간 정보
	 */
	public static String getTimeString() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", java.util.Locale.KOREA);
		Date currentTime_1 = new Date();
		return formatter.format(currentTime_1);
	}

	/**
	 * 입력된 날짜를 가지고 내일의 날짜를 Date로 알려준다.
	 * 
	 * @param date
	 *            입력된 날짜
	 * @return Date
	 */
	public static Date getTomorrowDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding to DAY_OF_YEAR carries across the end of the year, so Dec 31 gives Jan 1 of the
		// next year.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}

	/**
	 * WW, DD MMM YYYY HH24:MI:SS 형태로 시간 정보를 리턴한다.
	 * 
	 * @return String
	 */
	public static String getUSTime() {
		Date date = new Date();
		// Locale.US keeps day and month names in English, and the zone is forced to GMT whatever
		// the device zone is.
		SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
		df.setTimeZone(new SimpleTimeZone(0, "GMT"));
		return df.format(date);
	}

	/**
	 * 현재 날짜의 년도를 반환한다.
	 * 
	 * @return int
	 */
	public static int getYear() {
		return getNumberByPattern("yyyy");
	}

	/**
	 * 바로 전날을 String객체로 구한다. format은 yyyy/MM/dd 형태로 구해진다.
	 * 
	 * @return String 바로 전날
	 */
	public static String getYesterday() {
		Calendar cal = getCalendar();
		// add() carries into earlier months, so March 1 gives the last day of February.
		cal.add(Calendar.DATE, -1);
		Date date = cal.getTime();

		return new SimpleDateFormat("yyyy/MM/dd").format(date);
	}

	/**
	 * 어제 의 날짜를 밀리세컨드로 반환한다. 시,분,초의 기준을 0으로 맞추기 위해 모든 기준시를 0으로 설정한다.
	 * 03:00:20 -> 00:00:00
	 * 
	 * @return 어제 날짜 밀리세컨드
	 */
	public static long getYesterdayTimeInMillis() {
		GregorianCalendar cal = new GregorianCalendar();
		cal.add(Calendar.DATE, -1);
		long result = 0;
		String time = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		time = formatter.format(cal.getTime());
		// 기준시를 0으로 설정한다.
		StringBuffer sb = new StringBuffer(time);
		// The last six digits are HHmmss. Replacing them with zeros gives yesterday at 00:00:00 in
		// the default zone, for example 03:00:20 becomes 00:00:00.
		time = sb.replace(time.length() - 6, time.length(), "000000").toString();
		try {
			Date tmpDate = formatter.parse(time);
			result = tmpDate.getTime();
		}
		catch (ParseException e) {
			// On a parse failure the method returns 0.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 입력한 날짜 문자열의 유효성을 체크한다. 날짜 형식은 "yyyyMMdd"으로 고정이다.
	 * 
	 * @param date
	 *            날짜 문자열
	 * @return 유효하면 true를 리턴, 아니면 false를 리텀한다.
	 */
	public static boolean isValid(String date) throws Exception {
		return isValid(date, "yyyyMMdd");
	}

	/**
	 * 입력한 날짜 문자열의 유효성을 체크한다. 날짜 형식은 사용자가 설정한대로 사용한다.
	 * 
	 * @param date
	 *            날짜 문자열
	 * @param format
	 *            날짜의 포멧
	 * @return 유효하면 true를 리턴, 아니면 false를 리텀한다.
	 */
	public static boolean isValid(String date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date ddate = null;
		try {
			ddate = formatter.parse(date);
			// This is the same round-trip rule as check(): a rolled-over or differently padded
			// date gives false.
			if (formatter.format(ddate).equals(date)) {
				return true;
			}
		}
		catch (ParseException e) {
			return false;
		}

		return false;
	}

	/**
	 * 윤년 여부조사
	 * 
	 * @param year
	 *            year
	 * @return boolean
	 */
	public static boolean isYunYear(int year) {
		boolean isLeapYear = false;

		// This is the Gregorian leap-year rule. For example, 2024 and 2000 are leap years, but
		// 1900 is not.
		if (year % 4 == 0) {
			if (year % 100 == 0) {
				if (year % 400 == 0) {
					isLeapYear = true;
				}
				else {
					isLeapYear = false;
				}
			}
			else {
				isLeapYear = true;
			}
		}
		else {
			isLeapYear = false;
		}

		return isLeapYear;
	}

	/**
	 * Months other than the listed ones and 2 give 30, and that includes out-of-range values such
	 * as 13.
	 */
	private static int lastDay(int year, int month) throws ParseException {
		int lastDay = 0;

		switch (month) {
		case 1:
		case 3:
		case 5:
		case 10:
		case 12:
		case 7:
		case 8:
			lastDay = 31;
			break;
		case 2:
			if (year % 4 == 0) {
				if (year % 100 == 0) {
					if (year % 400 == 0) {
						lastDay = 29;
					}
					else {
						lastDay = 28;
					}
				}
				else {
					lastDay = 29;
				}
			}
			else {
				lastDay = 28;
			}

			break;
		default:
			lastDay = 30;
		}

		return lastDay;
	}

	/**
	 * 해당월의 마지막 일자를 반환한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열(포맷이 지정되지 않으면 기본 포맷은 YYYYMMDD)
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String lastDayOfMonth(String date) throws ParseException {
		return lastDayOfMonth(date, "yyyyMMdd");
	}

	/**
	 * 해당월의 마지막 일자를 반환한다.
	 * 
	 * @param String
	 *            date 변경할 날짜 문자열
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return String 변경된 날짜 문자열(포맷은 사용자가 지정한 날짜 포맷을 사용)
	 */
	public static String lastDayOfMonth(String date, String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date baseDay = check(date, format);

		int iYear = 0;
		int iMonth = 0;
		int iDay = 0;
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("yyyy", java.util.Locale.KOREA);
		iYear = Integer.parseInt(sdf.format(baseDay));

		sdf = new SimpleDateFormat("MM", java.util.Locale.KOREA);
		iMonth = Integer.parseInt(sdf.format(baseDay));

		iDay = lastDay(iYear, iMonth);

		DecimalFormat df1 = new DecimalFormat("0000");
		DecimalFormat df2 = new DecimalFormat("00");

		String revisedDate = "" + df1.format(iYear) + df2.format(iMonth) + df2.format(iDay);

		baseDay = check(revisedDate, "yyyyMMdd");
		return formatter.format(baseDay);
	}

	/**
	 * For Test
	 * 
	 * @param args
	 *            사용하지 않음
	 */
	public static void main(String[] args) {
		System.out.println(isValid("20160731000000", "yyyyMMddHHmmss"));

	}

	/**
	 * 문자열로 주어진 beginDate와 endDate 사이의 월수를 계산하여 반환한다. 날짜의 포맷은 YYYYMMDD여야
	 * 하며 beginDate는 endDate보다 우선하는 날짜여야 한다.
	 * 
	 * @param beginDate
	 *            the begin date
	 * @param endDate
	 *            the end date
	 * @return the months months
	 */
	public static int monthsBetween(String beginDate, String endDate) throws ParseException {
		return monthsBetween(beginDate, endDate, "yyyyMMdd");
	}

	/**
	 * 문자열로 주어진 beginDate와 endDate 사이의 월수를 계산하여 반환한다. beginDate는 endDate보다
	 * 우선하는 날짜여야 하며 날짜의 포맷을 사용자가 지정할 수 있다.
	 * 
	 * @param beginDate
	 *            the begin date
	 * @param endDate
	 *            the end date
	 * @param format
	 *            Date 유형에 대한 값
	 * @return the months months
	 */
	public static int monthsBetween(String beginDate, String endDate, String format) throws ParseException {

		Date rs1 = check(beginDate, format);
		Date rs2 = check(endDate, format);
		// Equal dates return 0 immediately.
		if (rs1.compareTo(rs2) == 0) {
			return 0;
		}

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy", java.util.Locale.KOREA);
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM", java.util.Locale.KOREA);
		SimpleDateFormat sdf3 = new SimpleDateFormat("dd", java.util.Locale.KOREA);

		int y1 = Integer.parseInt(sdf1.format(rs1));
		int m1 = Integer.parseInt(sdf2.format(rs1));

		int y2 = Integer.parseInt(sdf1.format(rs2));
		int m2 = Integer.parseInt(sdf2.format(rs2));

		int d1 = Integer.parseInt(sdf3.format(rs1));
		int d2 = Integer.parseInt(sdf3.format(rs2));

		int months = 0;
		// The whole-month count comes from the year and month fields. For example, 20231115 to
		// 20240210 gives 12*1 + (2 - 11) = 3 before the day adjustment.
		months = (y2 - y1) * 12;
		months += m2 - m1;

		if (d2 - d1 > 0) {
			months = months + rs2.compareTo(rs1);
		}
		return months;
	}

	/**
	 * Date객체에 date와 format을 입력하여 여 Calendar형태로 리턴한다.
	 * 
	 * @param date
	 *            입력된 date
	 * @param format
	 *            Date 유형에 대한 값
	 * @return Calendar
	 */
	public static Calendar parseCalendar(String date, String format) {
		// parse with a ParsePosition does not throw ParseException. It returns null on failure and
		// stops at the first unused character, so trailing text is accepted.
		Date dt = new SimpleDateFormat(format).parse(date, new ParsePosition(0));
		Calendar c = Calendar.getInstance();
		c.setTime(dt);
		return c;
	}

	/**
	 * Date객체에 날짜 형식을 지정하여 리턴한다.
	 * 
	 * @param date
	 *            입력된 date
	 * @param format
	 *            Date 유형에 대한 값
	 * @return Date
	 */
	public static Date parseDate(String date, String format) {
		// Failure gives null rather than an exception. Trailing text after a match is ignored.
		return new SimpleDateFormat(format).parse(date, new ParsePosition(0));
	}

	/**
	 * 문자열을 입력받아 Date객체로 변환한다. (format 형식은 "yyyyMMddHHmmss")
	 * 
	 * @param s
	 *            입력된 date문자열
	 * @return 변환된 Date객체
	 */
	public static Date string2Date(String s) {
		return string2Date(s, "yyyyMMddHHmmss");
	}

	/**
	 * 문자열을 입력받아 지정된 format 문자열에 맞게 Date객체로 변환한다.
	 * 
	 * @param s
	 *            입력된 date
	 * @param format
	 *            변환될 format 문자열
	 * @return 변환된 Date객체
	 */
	public static Date string2Date(String s, String format) {
		// parse with a ParsePosition returns null instead of throwing, so this catch sees only
		// pattern errors from the constructor.
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat.parse(s, new ParsePosition(0));
		}
		catch (Exception e) {
			throw new RuntimeException("Date format not valid.");
		}
	}

	/**
	 * 문자열을 입력받아 Date객체로 변환한다. (format 형식은 "yyyyMMdd")
	 * 
	 * @return java.util.Date Date 객체
	 */
	public static Date stringYYYYMMDDToDate(String yyyyMMdd) {

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			// Parsing is lenient and does no round-trip check, so out-of-range days roll into the
			// next month.
			Date date = df.parse(yyyyMMdd);

			return date;
		}
		catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 입력한 일자가 무슨 요일에 속하는지 반환한다.
	 * 
	 * @param String
	 *            date 체크할 날짜 문자열(포맷이 지정되지 않으면 기본 포맷은 YYYYMMDD)
	 * @return int 요일 번호 (일요일 - 1, 토요일-7) 한 주의 시작 요일은 일요일로 계산한다.
	 * @exception 유효성오류
	 */
	public static int whichDay(String date) throws ParseException {
		return whichDay(date, "yyyyMMdd");
	}

	/**
	 * 입력한 일자가 무슨 요일에 속하는지 반환한다.
	 * 
	 * @param String
	 *            date 체크할 날짜 문자열
	 * @param String
	 *            format 날짜 문자열의 포맷
	 * @return int 요일 번호 (일요일 - 1, 토요일 - 7) 한 주의 시작 요일은 일요일로 계산한다.
	 * @exception 유효성오류
	 */
	public static int whichDay(String date, String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format, java.util.Locale.KOREA);
		Date day = check(date, format);

		// The formatter's own calendar is reused only to read the weekday. DAY_OF_WEEK runs from 1
		// (Sunday) to 7 (Saturday).
		Calendar cal = formatter.getCalendar();
		cal.setTime(day);

		int rtnWeek = cal.get(Calendar.DAY_OF_WEEK);

		return rtnWeek;
	}
}
