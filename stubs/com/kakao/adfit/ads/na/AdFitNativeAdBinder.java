// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads.na;

import android.view.View;

public class AdFitNativeAdBinder {
	private AdFitNativeAdLayout layout;
	private OnAdClickListener onAdClickListener;

	public void bind(AdFitNativeAdLayout layout) {
		this.layout = layout;
	}

	public void unbind() {
		layout = null;
	}

	public void setOnAdClickListener(OnAdClickListener listener) {
		onAdClickListener = listener;
	}

	public interface OnAdClickListener {
		void onAdClicked(View view);
	}
}
