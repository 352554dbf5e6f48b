// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads.na;

public enum AdFitVideoAutoPlayPolicy {
	NONE, ALWAYS, WIFI_ONLY
}
