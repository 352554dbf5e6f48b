// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads.na;

public class AdFitNativeAdRequest {
	final AdFitAdInfoIconPosition adInfoIconPosition;
	final AdFitVideoAutoPlayPolicy videoAutoPlayPolicy;

	AdFitNativeAdRequest(Builder builder) {
		adInfoIconPosition = builder.adInfoIconPosition;
		videoAutoPlayPolicy = builder.videoAutoPlayPolicy;
	}

	public static class Builder {
		private AdFitAdInfoIconPosition adInfoIconPosition = AdFitAdInfoIconPosition.RIGHT_TOP;
		private AdFitVideoAutoPlayPolicy videoAutoPlayPolicy = AdFitVideoAutoPlayPolicy.WIFI_ONLY;

		public Builder setAdInfoIconPosition(AdFitAdInfoIconPosition position) {
			adInfoIconPosition = position;
			return this;
		}

		public Builder setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy policy) {
			videoAutoPlayPolicy = policy;
			return this;
		}

		public AdFitNativeAdRequest build() {
			return new AdFitNativeAdRequest(this);
		}
	}
}
