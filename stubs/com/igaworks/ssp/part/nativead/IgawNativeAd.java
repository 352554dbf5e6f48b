// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. No ad network can be reached here, so every load answers no fill.
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.binder.IgawViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class IgawNativeAd extends FrameLayout {
	private String placementId;
	private IgawViewBinder viewBinder;
	private INativeAdEventCallbackListener listener;

	public IgawNativeAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setIgawViewBinder(IgawViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad: " + placementId));
		}
	}

	public void destroy() {
		listener = null;
	}
}
