// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. No ad network can be reached here, so every load answers no fill.
package com.kakao.adfit.ads.na;

import android.content.Context;

public class AdFitNativeAdLoader {
	/** Error code the stand-in reports: no ad to show. */
	public static final int NO_FILL = 0;

	private AdFitNativeAdLoader() {
	}

	public static AdFitNativeAdLoader create(Context context, String clientId) {
		return new AdFitNativeAdLoader();
	}

	public void loadAd(AdFitNativeAdRequest request, AdLoadListener listener) {
		listener.onAdLoadError(NO_FILL);
	}

	public interface AdLoadListener {
		void onAdLoaded(AdFitNativeAdBinder binder);

		void onAdLoadError(int errorCode);
	}
}
