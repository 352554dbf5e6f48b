// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. No ad network can be reached here, so every load answers no fill.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class IgawBannerAd extends FrameLayout {
	private String placementId;
	private IBannerEventCallbackListener listener;
	private boolean displayed;

	public IgawBannerAd(Context context) {
		super(context);
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setRefreshTime(int seconds) {
	}

	public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
		this.listener = listener;
	}

	/** Reports no fill once a listener is set; the providers set it right after loadAd. */
	public void loadAd() {
		displayed = false;
		post(() -> {
			if (listener != null) {
				listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad: " + placementId));
			}
		});
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void stopAd() {
		displayed = false;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
