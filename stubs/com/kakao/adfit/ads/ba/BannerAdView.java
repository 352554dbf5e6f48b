// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. No ad network can be reached here, so every load answers no fill.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
	/** Error code the stand-in reports: no ad to show. */
	public static final int NO_FILL = 0;
	private AdListener adListener;
	private String clientId;

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setTestMode(boolean testMode) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		if (adListener != null) {
			adListener.onAdFailed(NO_FILL);
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		adListener = null;
	}
}
