// Stand-in for the Five ad SDK (com.five_corp.ad, not served by the registry); members FiveBannerProvider calls. 
package com.five_corp.ad;

public interface FiveAdListener {
	void onFiveAdClick(FiveAdInterface fiveAdInterface);

	void onFiveAdClose(FiveAdInterface fiveAdInterface);

	void onFiveAdImpressionImage(FiveAdInterface fiveAdInterface);

	void onFiveAdLoad(FiveAdInterface fiveAdInterface);

	void onFiveAdPause(FiveAdInterface fiveAdInterface);

	void onFiveAdRecover(FiveAdInterface fiveAdInterface);

	void onFiveAdReplay(FiveAdInterface fiveAdInterface);

	void onFiveAdResume(FiveAdInterface fiveAdInterface);

	void onFiveAdStall(FiveAdInterface fiveAdInterface);

	void onFiveAdStart(FiveAdInterface fiveAdInterface);

	void onFiveAdViewThrough(FiveAdInterface fiveAdInterface);

	void onFiveAdError(FiveAdInterface fiveAdInterface, ErrorCode errorCode);

	/**
	 * The library's ErrorCode has more values than these three.
	 */
	enum ErrorCode {
		NETWORK_ERROR, NO_AD, INTERNAL_ERROR
	}
}
