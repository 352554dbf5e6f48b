/*
 * Loads one native ad for a banner unit, wraps it in a NativeAdView that holds a single tappable
 * title, and swaps that in as this frame's only child. Impressions and clicks go on to the
 * caller's FeedBannerAdEventListener, while reward and participation events are dropped. Load
 * errors reach the listener as the AdError itself. onDestroy empties the frame, and onResume and
 * onPause do nothing.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.Collections;

/** The feed's banner slot: shows the first ad of a banner unit, one line that can be tapped. */
public class FeedBannerAdView extends FrameLayout {
    public FeedBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call uses a new loader, so calls can overlap and whichever ad arrives last replaces the
     * other. The listener is used with no null check, so it must be non-null.
     */
    public void load(String bannerUnitId, final FeedBannerAdEventListener listener) {
        new NativeAdLoader(bannerUnitId).loadAd(new NativeAdLoader.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                NativeAdView adView = new NativeAdView(getContext());
                TextView title = new TextView(getContext());
                title.setText(nativeAd.getAd().getTitle());
                adView.addView(title);
                // Only the title reacts to taps, because it is the only view placed inside the
                // NativeAdView.
                adView.setClickableViews(Collections.<View>singletonList(title));
                adView.addOnNativeAdEventListener(new NativeAdView.OnNativeAdEventListener() {
                    @Override
                    public void onImpressed(NativeAdView nativeAdView, NativeAd ad) {
                        listener.onImpressed();
                    }

                    @Override
                    public void onClicked(NativeAdView nativeAdView, NativeAd ad) {
                        listener.onClicked();
                    }

                    @Override
                    public void onRewardRequested(NativeAdView nativeAdView, NativeAd ad) {
                    }

                    @Override
                    public void onRewarded(NativeAdView nativeAdView, NativeAd ad, RewardResult rewardResult) {
                    }

                    @Override
                    public void onParticipated(NativeAdView nativeAdView, NativeAd ad) {
                    }
                });
                // Clearing first keeps a single banner when load is called again.
                removeAllViews();
                addView(adView);
                // The event listener is in place before the ad is bound, and onAdLoaded is sent
                // only after the view is attached and bound.
                adView.setNativeAd(nativeAd);
                listener.onAdLoaded();
            }

            @Override
            public void onLoadError(AdError adError) {
                listener.onAdLoadFailed(adError);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
