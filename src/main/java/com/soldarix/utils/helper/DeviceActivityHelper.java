/*
 * Builds system settings intents and launches them through one shared start helper, which adapts
 * the launch flags to the kind of context passed in. getBatteryOptimizations can be checked before
 * sending the user to the exemption request.
 */
package com.soldarix.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Opens system settings screens.
 */
public final class DeviceActivityHelper {

	private static void start(Context context, Intent intent) {
		// A context that is not an Activity has no task of its own, so Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from it; an Activity keeps the new screen in
		// its current task.
		if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** True while the system still applies battery optimization to this app. */
	public static boolean getBatteryOptimizations(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
	}

	public static void startBatterySettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		start(context, intent);
	}

	public static void startNfcSettings(Context context) {
		start(context, new Intent(Settings.ACTION_NFC_SETTINGS));
	}

	public static void startWifiSettings(Context context) {
		start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	public static void startAirplaneModeSettings(Context context) {
		start(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
	}

	public static void startWireless3GSettings(Context context) {
		start(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
	}
}
