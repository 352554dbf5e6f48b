// Stand-in for the Five ad SDK (com.five_corp.ad, not served by the registry); members FiveBannerProvider calls. 
package com.five_corp.ad;

import android.content.Context;

public final class FiveAd {
	private static FiveAdConfig config;

	private FiveAd() {
	}

	public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
		config = adConfig;
	}

	public static synchronized boolean isInitialized() {
		return config != null;
	}
}
