/*
 * Reads device, display, SIM and network facts from Android system services and build constants,
 * returning plain strings, ints and flags. Most telephony getters pass through nvl, so a null from
 * the platform becomes an empty string, and the identifier reads also catch exceptions. The
 * carrier helpers derive from getTelecomCode, which maps the SIM operator code to 0 to 3;
 * getTelecom, getOtaTelecom, isAbleTelecom and isTelecomUicc reshape that one number.
 */
package com.soldarix.utils.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device, SIM and network facts. The carrier is read from the SIM operator (MCC+MNC):
 * 1 SKT (45005, 45011), 2 KT (45002, 45004, 45008), 3 LG U+ (45006), 0 any other.
 * Values the platform refuses (no permission) come back empty.
 */
public final class DeviceInfoHelper {

	private static final String DEFAULT_PHONE_NO = "01000000000";

	private static TelephonyManager tm(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Null becomes the empty string so callers can compare and switch on the result without null
	 * checks.
	 */
	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	public static String getAndroidOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSDKVersion(Context context) {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** The number used when the SIM reports none. */
	public static String getDefaultPhoneNo() {
		return DEFAULT_PHONE_NO;
	}

	public static String getDeviceId(Context context) {
		return nvl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp to pixels. */
	public static int getPixel(Context context, int dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// applyDimension scales by the display density and the cast truncates: 10 dp at density
		// 2.75 gives 27.5, returned as 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
	}

	/** The line-1 number in domestic form (+82 10... becomes 010...). */
	public static String getLine1NumberLocaleRemove(Context context) {
		String no;
		// Any exception while reading the number, such as one raised for a missing phone
		// permission, yields an empty string instead of propagating.
		try {
			no = nvl(tm(context).getLine1Number());
		} catch (Exception e) {
			return "";
		}
		return getLine1NumberLocaleRemove(no);
	}

	/** A phone number in domestic form (+82 10... becomes 010...). */
	public static String getLine1NumberLocaleRemove(String no) {
		// Separators go first so the prefix test sees bare digits: "+82 10-1234-5678" becomes
		// "+821012345678", then "0" replaces "+82" to give "01012345678". Numbers without the
		// prefix only lose separators.
		no = no.replace("-", "").replace(" ", "");
		if (no.startsWith("+82")) {
			no = "0" + no.substring(3);
		}
		return no;
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface order, skipping IPv6 ones;
			// any exception, or no match, gives an empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getNetworkOperator(Context context) {
		return nvl(tm(context).getNetworkOperator());
	}

	public static String getNetworkOperatorName(Context context) {
		return nvl(tm(context).getNetworkOperatorName());
	}

	public static String getSimOperator(Context context) {
		return nvl(tm(context).getSimOperator());
	}

	public static String getUiccTelecom(Context context) {
		return nvl(tm(context).getSimOperatorName());
	}

	public static String getSimSerialNumber(Context context) {
		try {
			return nvl(tm(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSubscriberId(Context context) {
		try {
			return nvl(tm(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	/** 0 none, 1 SKT, 2 KT, 3 LG U+, from the SIM operator. */
	public static int getTelecomCode(Context context) {
		String op = getSimOperator(context);
		// getSimOperator never returns null, so the string switch cannot throw; an empty or
		// unlisted operator code falls to 0.
		switch (op) {
			case "45005":
			case "45011":
				return 1;
			case "45002":
			case "45004":
			case "45008":
				return 2;
			case "45006":
				return 3;
			default:
				return 0;
		}
	}

	/** "SKT", "KT", "LGU" or "". */
	public static String getTelecom(Context context) {
		// The code from getTelecomCode, always 0 to 3, indexes this array, so the array order must
		// match the codes.
		return new String[]{"", "SKT", "KT", "LGU"}[getTelecomCode(context)];
	}

	/** The carrier code sent to the OTA server: "01" SKT, "02" KT, "03" LG U+, "00" none. */
	public static String getOtaTelecom(Context context) {
		// The code is a single digit, so prefixing "0" gives two characters: code 2 becomes "02".
		return "0" + getTelecomCode(context);
	}

	public static boolean isAbleTelecom(Context context) {
		return getTelecomCode(context) != 0;
	}

	/** The SIM in use is a domestic carrier's USIM. */
	public static boolean isTelecomUicc(Context context) {
		// Requires both a ready SIM and one of the listed carriers; a ready SIM from another
		// operator gives false.
		return isSim(context) && isAbleTelecom(context);
	}

	/**
	 * From Android 10 apps may not read the SIM identifiers; the carrier's UICC agent hands them
	 * over instead.
	 */
	public static boolean isGetTelecomUiccOs() {
		// Q is API level 29; earlier versions report false.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean isSim(Context context) {
		return tm(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean hasEmbeddedUsim(Context context) {
		EuiccManager em = (EuiccManager) context.getSystemService(Context.EUICC_SERVICE);
		return em != null && em.isEnabled();
	}

	public static int getUsimSubscriptionId(Context context) {
		return SubscriptionManager.getDefaultSubscriptionId();
	}

	public static int getUsimSlotIndex(Context context) {
		return SubscriptionManager.getSlotIndex(getUsimSubscriptionId(context));
	}

	public static boolean isAirplaneMode(Context context) {
		// A missing setting reads as 0, so it counts as airplane mode off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isNetworkRoaming(Context context) {
		return tm(context).isNetworkRoaming();
	}

	public static boolean isNetworkState(Context context) {
		NetworkInfo ni = activeNetwork(context);
		return ni != null && ni.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo ni = activeNetwork(context);
		// Only a connected active network of Wi-Fi type counts; a connected mobile network gives
		// false.
		return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The device is a phone on a mobile network (not a Wi-Fi-only tablet). */
	public static boolean is3G(Context context) {
		return tm(context).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}
}
