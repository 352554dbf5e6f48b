/*
 * Holds the device's mobile carrier as a small code (0 for none or error, 1 to 3 for the three
 * carriers) and maps it to payment codes, marketplace codes and display names. getInstance is what
 * reads the code, and it re-reads it into a shared static field on every call. On the test server,
 * an unknown carrier is replaced by a code taken from the app's package type.
 */
package com.fenlera.config;

import android.content.Context;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.log.LogHelper;

public class Config {
	private final static String TAG = "Config" ;
	private volatile static Config mInstance = null;

	private static int telecom;

	public final static int TELECOM_ERR = 0;
	public final static int TELECOM_SKT = 1;
	public final static int TELECOM_KT = 2;
	public final static int TELECOM_LGU = 3;

	private Config(Context context) {

	}

	public static Config getInstance(Context context) {
		// This runs on every call, not only the first, so the value seen through the single
		// instance can change between calls.
		telecom = DeviceInfoHelper.getTelecomCode(context);
		LogHelper.d(TAG, "telecom:" + telecom + ", getInstance() " + mInstance);

		//Test 서버 일 경우 패키지 종류에 따른 telecom 강제 세팅
		if(telecom == TELECOM_ERR) {
			if(ServerConfig.isTestServer()) {
				telecom = AppInfoHelper.getPackageType(context);
				LogHelper.d(TAG, "telecom new:" + telecom);
			}
		}

		if (mInstance == null) {
			// getInstance() 메서드가 처음 실행될때만 동기화
			synchronized (Config.class) {
				if (mInstance == null) {
					mInstance = new Config(context);
				}
			}
		}
		return mInstance;
	}

	public String getTelecom() {
		return telecom + "";
	}

	public int getTelecomCode() {//0, SKT, KT, LGU
		return telecom;
	}

	public String getTelecomePymMnsTypCd() {
		String[] telecomePymMnsTypCds = {
				"",
				"19",//SKT
				"46",//KT
				"47",//LGU
		};

		// telecom indexes each of these arrays directly, so it must stay within 0 to 3; any other
		// value throws ArrayIndexOutOfBoundsException.
		return telecomePymMnsTypCds[telecom];
	}

	public String getTelecomeMktp() {
		String[] mktpTelecom = {
				"",
				"CD0302",
				"CD0303",
				"CD0304",
		};

		return mktpTelecom[telecom];
	}

	public String getTelecomeName() {
		// Index 0 yields a generic label instead of a carrier name, so an unknown carrier still
		// produces readable text.
		String[] mktpTelecomName = {
				"통신사의",
				"SKT",
				"KT",
				"LGU+",
		};

		return mktpTelecomName[telecom];
	}

	public boolean isSKT() {
		return (TELECOM_SKT == telecom) ? true : false;
	}

	public boolean isKT() {
		return (TELECOM_KT == telecom) ? true : false;
	}

	public boolean isLGU() {
		return (TELECOM_LGU == telecom) ? true : false;
	}
}
