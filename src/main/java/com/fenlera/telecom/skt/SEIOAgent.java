/*
 * Decides whether the SEIO service app must be installed, updated or is ready, using its installed
 * version code, and whether the device supports multiple UICCs. Both methods read the same version
 * code through UCPUtility. The minimum version they compare against depends on the device type
 * reported by DeviceInfoHelper.
 */
package com.fenlera.telecom.skt;

import android.content.Context;

import com.skt.usp.telco.UCPUtility;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.log.LogHelper;

/**
 * SEIO Utility
 */
public class SEIOAgent {
	private static final String SESERVICE_PACKAGE = "com.cysanix.seio";

	private static final int SESERVICE_VERSION = 1;
	private static final int SESERVICE_UCP_VERSION = 14;
	private static final int SESERVICE_OMD_VERSION = 11;
	private static final int SESERVICE_ESIM_VERSION = 18;

	public static final int ASSET_STATUS_EXIST = 0;
	public static final int ASSET_STATUS_NEED_INSTALL = 1;
	public static final int ASSET_STATUS_NEED_UPDATE = 2;

	/**
	 * Returns one of the ASSET_STATUS_* values. For example, version 12 gives NEED_UPDATE when
	 * isGetTelecomUiccOs() is true, because 12 is below 14, and gives EXIST otherwise, because 12
	 * is at least 11. Version 0 gives NEED_INSTALL.
	 */
	public static int checkSESFramework(Context context) {
		if (PackageHelper.isExistApp(context, SESERVICE_PACKAGE)) {
			int verCode = -1;
			try {

				verCode = UCPUtility.getApplicationVersionCode(context, SESERVICE_PACKAGE);
				LogHelper.d("SEIO verCode[" + verCode + "]");

				if(verCode < SESERVICE_VERSION) {
					return ASSET_STATUS_NEED_INSTALL;
				} else {
					// On UICC-OS devices the stricter UCP minimum of 14 applies first; versions
					// that pass it also pass the OMD check below.
					if (DeviceInfoHelper.isGetTelecomUiccOs() == true &&  verCode < SESERVICE_UCP_VERSION) {
						return ASSET_STATUS_NEED_UPDATE;
					} else {
						if (verCode < SESERVICE_OMD_VERSION) {
							return ASSET_STATUS_NEED_UPDATE;
						} else {
							return ASSET_STATUS_EXIST;
						}
					}
				}
			} catch (Exception e) {
				// Any failure while reading the version is logged and reported as NEED_INSTALL, so
				// callers send the user to the store rather than failing.
				LogHelper.e("SEIOAgent", LogHelper.printStackTraceToString(e));
				return ASSET_STATUS_NEED_INSTALL;
			}
		} else {
			return ASSET_STATUS_NEED_INSTALL;
		}
	}

	/**
	 * This is true only when the device has an embedded USIM and the SEIO version is at least 18.
	 * Unlike checkSESFramework, it does not catch exceptions from the version lookup.
	 */
	public static boolean isSetMultiUicc(Context context) {
		boolean isSupported = false;
		if(DeviceInfoHelper.hasEmbeddedUsim(context) == true) {
			int verCode = UCPUtility.getApplicationVersionCode(context, SESERVICE_PACKAGE);
			LogHelper.d("UsimUtility", "seio agent version code = " + verCode);
			if(verCode >= SESERVICE_ESIM_VERSION) {
				isSupported = true;
			}

		}
		return isSupported;
	}
}
