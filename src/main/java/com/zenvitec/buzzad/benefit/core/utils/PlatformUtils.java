package com.zenvitec.buzzad.benefit.core.utils;

import android.app.ActivityManager;
import android.content.Context;

public class PlatformUtils {
    /** Whether a service of this app with the given class name is running. */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
