/*
 * Formats an hour of the day using the device's 12- or 24-hour setting.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/** Shows a push hour (0-23) in the device's time format, for example "9:00 AM". */
public class PushHourParser {
    private final Context context;

    public PushHourParser(Context context) {
        this.context = context;
    }

    public String convertHourToString(int hour) {
        Calendar calendar = Calendar.getInstance();
        // The date and seconds come from now but are not shown. For example, 21 gives "21:00" or
        // "9:00 PM", and the lenient Calendar rolls 24 into the next day's "0:00".
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }
}
