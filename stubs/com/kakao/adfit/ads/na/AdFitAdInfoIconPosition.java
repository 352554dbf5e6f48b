// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads.na;

public enum AdFitAdInfoIconPosition {
	LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
