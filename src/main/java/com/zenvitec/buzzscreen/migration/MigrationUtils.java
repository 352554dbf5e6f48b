/*
 * Static PackageManager helpers used by MigrationHost. They check installs and manifest meta-data
 * flags, enable and inspect this app's bridge components, give the current time in whole seconds
 * and return the SDK version string.
 */
package com.zenvitec.buzzscreen.migration;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

class MigrationUtils {
    static int currentTimestampSeconds() {
        // Integer division truncates the milliseconds, so for example 1999 ms becomes 1 second.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static void enableComponent(Context context, String className) {
        PackageManager pm = context.getPackageManager();
        ComponentName messengerServiceName = new ComponentName(context.getPackageName(), className);
        // Targets a component in the calling app's own package, and DONT_KILL_APP keeps the
        // running process alive after the change.
        pm.setComponentEnabledSetting(messengerServiceName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    static boolean readMetaDataFlag(Context context, String packagerName, String flagKey) {
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(packagerName, PackageManager.GET_META_DATA);
            // getBoolean defaults to false, so an absent or non-boolean key reads as false.
            return app.metaData != null && app.metaData.getBoolean(flagKey);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static boolean areBridgeComponentsEnabled(PackageManager pm, String packageName) {
        boolean messengerService = isComponentEnabled(pm, packageName, "com.zenvitec.buzzscreen.bridge.MessengerService");
        boolean eventReceiver= isComponentEnabled(pm, packageName, "com.zenvitec.buzzscreen.bridge.EventReceiver");
        boolean dataStorage = isComponentEnabled(pm, packageName, "com.zenvitec.buzzscreen.bridge.DataProvider");
        // All three components must be explicitly enabled. A component still in its manifest
        // default state counts as not enabled, which makes enableBridgeComponents set it.
        return messengerService && eventReceiver && dataStorage;
    }

    private static boolean isComponentEnabled(PackageManager pm, String packageName, String className) {
        ComponentName componentName = new ComponentName(packageName, className);
        return pm.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static String getSdkVersion() {
        return "1.4.0";
    }

    static boolean isPackageInstalled(Context pContext, String pName) {
        try {
            // Flags of 0 only check that the package exists, and NameNotFoundException means it is
            // not installed.
            pContext.getPackageManager().getApplicationInfo(pName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
