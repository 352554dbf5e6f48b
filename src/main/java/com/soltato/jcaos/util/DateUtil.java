package com.soltato.jcaos.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/** the date as yyyy-MM-dd HH:mm:ss (local time) */
	public static String date2str(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
