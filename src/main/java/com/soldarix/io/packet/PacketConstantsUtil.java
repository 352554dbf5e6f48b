/*
 * Small helpers for building bodies: an empty-string test and lookups for the two carrier fields.
 */
package com.soldarix.io.packet;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;

public class PacketConstantsUtil {
    public static boolean isNull(String _str) {
        if(_str == null || _str.equals("")) {
            return true;
        }

        return false;
    }

    /**
     * Whatever telecom holds, the result is empty, so the 8-byte carrier slot in the builders gets
     * no data.
     */
    public static String getMtelCo(Context context, String telecom) {
        return "";
    }

    public static String getTelecom(Context context, String telecom) {
        // A one-character value is used as given. Null, empty or longer values fall back to the
        // device's own carrier.
        if(telecom != null && telecom.length() == 1) {
            return telecom;
        }

        return DeviceInfoHelper.getTelecom(context);
    }
}
