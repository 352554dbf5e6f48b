/*
 * Gives the current local time as a yyyyMMddHHmmss string, once assembled field by field from a
 * Calendar and once through SimpleDateFormat.
 */
package com.soldarix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * 현재 시간 획득(yyyyMMddHHmmss(24H))
	 */
    public static String GetCurrentTimeYYYYMMDD24HHMISS() {
    	StringBuffer returStr = new StringBuffer(14);
    	Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    	
    	// The year is appended without padding, so the string is 14 characters only for a
    	// four-digit year.
    	returStr.append(cal.get(Calendar.YEAR));
    	
    	// 월 (MM)
    	int month = cal.get(Calendar.MONTH) + 1; // 자바는 월이 0부터 시작이므로 + 1을 해준다.
    	// Values below 10 get a leading zero, e.g. month 3 becomes "03", keeping every field after
    	// the year two characters wide.
    	returStr.append((month < 10) ? ("0" + month) : month);
    	
    	// 일 (DD)
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	returStr.append((day < 10) ? ("0" + day) : day);
    	
    	// 시 (HH)
    	int hour = cal.get(Calendar.HOUR_OF_DAY);
    	returStr.append((hour < 10) ? ("0" + hour) : hour);
    	
    	// 분 (MM)
    	int minute = cal.get(Calendar.MINUTE);
    	returStr.append((minute < 10) ? ("0" + minute) : minute);
    	
    	// 초 (SS)
    	int second = cal.get(Calendar.SECOND);
    	returStr.append((second < 10) ? ("0" + second) : second);

        return returStr.toString();
    }
    
    
    /**
     * 현재 시간 획득(yyyyMMddHHmmss)
     */
    public static String getCurrentTimeSDF() {
    	// A new formatter is built on each call; it uses the default time zone, as the Calendar
    	// version above does.
    	return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
