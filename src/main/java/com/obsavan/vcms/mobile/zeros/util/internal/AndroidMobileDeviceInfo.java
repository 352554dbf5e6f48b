/*
 * Collects a one-time snapshot of the Android device's identity and hardware, all inside the
 * constructor, and stores it through the inherited MobileDeviceInfo setters. It reads the IMEI,
 * the secure Android ID, whether an NFC adapter is present, several Build fields and the physical
 * screen size, which comes from the private getDeviceScreenSize helper. Nothing is read again
 * later, so each value reflects the moment of construction.
 */
package com.obsavan.vcms.mobile.zeros.util.internal;

import android.content.Context;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.lang.reflect.Method;

public class AndroidMobileDeviceInfo extends MobileDeviceInfo {

	private final SdkLogger logger = SdkLoggerFactory.getLogger(getClass());
	private static final String DEVICE_TYPE = "ANDROID";

	public AndroidMobileDeviceInfo(Context context) {

		String imei = null;
		// Any exception here, such as a missing phone permission, leaves the IMEI null and is
		// logged instead of stopping construction.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			setImei(imei);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			setImei(null);
		}

		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		boolean isNfcEnabled = false;
		NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
		NfcAdapter adapter = null;
		if(manager.getDefaultAdapter() != null) {
			adapter = manager.getDefaultAdapter();
		}
		// True only when a default adapter exists; this does not check whether NFC is switched on.
		isNfcEnabled = (adapter != null);

		setDeviceId(androidId);
		setOsName(DEVICE_TYPE);

		Point screenSize = getDeviceScreenSize(context);
		// Width and height are joined by a capital X, so a 1080 by 1920 panel gives 1080X1920.
		setScreenSize(String.valueOf(screenSize.x) + 'X' + String.valueOf(screenSize.y));

		setOsVersion(Build.VERSION.RELEASE);

		setOsFirmwareBuild(Build.VERSION.INCREMENTAL);

		setManufacturer(Build.MANUFACTURER);

		setModel(Build.MODEL);

		setProduct(Build.PRODUCT);

		setNfcSupport(isNfcEnabled);

		setOsUniqueIdentifier(Build.FINGERPRINT);
		setSecurityState("000000");

	}

	private Point getDeviceScreenSize(Context context) {
		Point size = new Point();

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// From API 17, getRealSize reports the full panel including system bars. On older releases
		// the reflective raw getters are tried, and if they fail getSize reports only the usable
		// area, which can be smaller.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(size);
		} else {
			// older releases expose the raw size only through hidden getters
			Method mGetRawW = null;
			Method mGetRawH = null;
			try {
				mGetRawW = Display.class.getMethod("getRawWidth");
				mGetRawH = Display.class.getMethod("getRawHeight");
				size.set((Integer) mGetRawW.invoke(display), (Integer) mGetRawH.invoke(display));
			} catch (Exception e) {
				display.getSize(size);
			}
		}
		return size;
	}

}
