// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads;

public interface AdListener {
	void onAdLoaded();

	void onAdFailed(int errorCode);

	void onAdClicked();
}
