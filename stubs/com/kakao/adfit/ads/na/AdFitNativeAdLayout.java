// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads.na;

import android.widget.ImageView;
import android.widget.TextView;

public class AdFitNativeAdLayout {
	final AdFitNativeAdView containerView;

	AdFitNativeAdLayout(AdFitNativeAdView containerView) {
		this.containerView = containerView;
	}

	public static class Builder {
		private final AdFitNativeAdView containerView;

		public Builder(AdFitNativeAdView containerView) {
			this.containerView = containerView;
		}

		/**
		 * These view setters discard their argument, while the AdFit builder records each view for
		 * binding.
		 */
		public Builder setTitleView(TextView view) {
			return this;
		}

		public Builder setBodyView(TextView view) {
			return this;
		}

		public Builder setProfileIconView(ImageView view) {
			return this;
		}

		public Builder setProfileNameView(TextView view) {
			return this;
		}

		public Builder setMediaView(AdFitMediaView view) {
			return this;
		}

		public AdFitNativeAdLayout build() {
			return new AdFitNativeAdLayout(containerView);
		}
	}
}
