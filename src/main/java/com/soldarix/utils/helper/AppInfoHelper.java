/*
 * Reports facts about the running Android app from its PackageManager entry: which of three fixed
 * package names it carries, its version code, its last update time and the device SDK level, plus
 * whether certain fixed packages are installed. The carrier checks all go through
 * getAppPackageName, which returns an empty string when the lookup fails, so a failed lookup
 * matches none of the three names. Every method is static and queries the PackageManager afresh on
 * each call.
 */
package com.soldarix.utils.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenlera.log.LogHelper;

/**
 * @brief AppInfoHelper KT, SKT, LGU 중 어느 패키지인지 확인하는 함수를 모아놓은 곳
 */
public final class AppInfoHelper {

    /**
     * Codes returned by getPackageType.
     */
    public final static int PACKAGE_NONE = 0;
    public final static int PACKAGE_SKT  = 1;
    public final static int PACKAGE_KT   = 2;
    public final static int PACKAGE_LGU  = 3;
    private static final String TAG = "AppInfoHelper";

    public static boolean isPackageSKT(final Context cont) {

        String packageName = AppInfoHelper.getAppPackageName(cont);
        return TextUtils.equals("com.skt.skaf.a000as00tm", packageName);
    }

    public static boolean isPackageKT(final Context cont) {

        String packageName = AppInfoHelper.getAppPackageName(cont);
        return TextUtils.equals("com.kt.mtmoney", packageName);
    }
    public static boolean isPackageLGU(final Context cont) {

        String packageName = AppInfoHelper.getAppPackageName(cont);
        return TextUtils.equals("com.lgt.tmoney", packageName);
    }


    public static int getPackageType(final Context cont) {

        // SKT is checked before LGU, and any other name, including the empty string from a failed
        // lookup, falls through to PACKAGE_KT, so KT is the default result.
        if(isPackageSKT(cont))
            return PACKAGE_SKT;
        else
        if(isPackageLGU(cont))
            return PACKAGE_LGU;
        else
            return PACKAGE_KT;
    }

    /**
     * 패키지 명 확인
     */
    public static String getAppPackageName(final Context cont) {

        String packageName = "";
        try {
            // Flags 0 asks only for the basic PackageInfo fields; if NameNotFoundException is
            // thrown, the empty string stays.
            packageName = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0).packageName;
        } catch (final PackageManager.NameNotFoundException e) {
        }
        LogHelper.d(TAG, ">>>getApppackageName : " + packageName);
        return packageName;
    }

    /**
     * 패키지 앱 버전 정보
     */
    public static String getAppVersion(Context cont)
    {

        try {
            PackageInfo packageInfo = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0);
            // The integer version code becomes its decimal string, e.g. 1203 gives "1203"; both
            // catch branches return "" instead of propagating the exception.
            String result = "" + packageInfo.versionCode;
            Log.d(TAG, "AppInfoHelper getAppVersion : " + result);
            return result;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * SDK 버전 리턴
     */
    public static String getSDKVersion(final Context cont) {

        // This is the device's OS API level, not anything of the app; e.g. level 30 gives "30".
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * 패키지 마지막 업데이트 시간
     */
    public static long getLastUpdateTime(final Context cont) {

        // Stays 0 if any exception is thrown; otherwise it holds lastUpdateTime in milliseconds
        // since the epoch.
        long time = 0;
        try {
            time = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0).lastUpdateTime;
        } catch (final Exception e) {
        }
        System.out.println(">>>getLastUpdateTime : " + time);
        return time;
    }

    /**
     * 다른 통신사 전용앱 설치되어있는지 확인
     * @return 설치된 다른 통신사 앱의 패키지 명, 없으면 null
     */
    public static String isAnotherTmoney(final Context context) {
        String myPackageName = AppInfoHelper.getAppPackageName(context);
        LogHelper.d(TAG, "myPackageName [" + myPackageName + "]");

        // Only the SKT and KT names are scanned, in this order, and the first installed one that
        // differs from this app's name wins; e.g. running as KT with both installed returns the
        // SKT name, while running as SKT with only SKT installed returns null.
        String[] tList = {"com.skt.skaf.a000as00tm", "com.kt.mtmoney"};
        for(String carrier : tList)
        {
            if(PackageHelper.isExistApp(context, carrier))
            {
                LogHelper.d(TAG, "isExistApp [" + carrier + "]");

                if (!TextUtils.equals(carrier, myPackageName)) {
                    return carrier;
                }
            }
        }
        return null;
    }

    /**
     *  패키지가 설치되어 있는지 확인
     */
    public static boolean isAnotherTmoney(final Context context, final String packageName) {

        // Carrier logic plays no part here; the result is whatever PackageHelper.isExistApp
        // reports for packageName.
        return PackageHelper.isExistApp(context, packageName);
    }

    //서비스 중지할 필요가 있는지.
    public static boolean needStopService(final Context context)
    {
        // An LGU app never needs to stop; any other app returns true only when the LGU package is
        // also installed.
        if(isPackageLGU(context))
            return false;

        if(PackageHelper.isExistApp(context, "com.lgt.tmoney"))
        {
            LogHelper.d(TAG, "isExistApp [" + "com.lgt.tmoney" + "]");
            return true;
        }
        return false;
    }

}
