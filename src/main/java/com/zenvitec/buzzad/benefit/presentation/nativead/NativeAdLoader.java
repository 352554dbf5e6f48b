/*
 * Loads ads of one unit through AdsLoader and wraps each returned Ad in a NativeAd tagged with
 * that unit id. loadAds is the only path to the server. Both loadAd forms narrow its list to the
 * first ad and take the count from NativeAdLoaderParams, which defaults to one. An empty result
 * becomes a NO_FILL error, so success callbacks always get at least one ad.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader;
import com.zenvitec.buzzad.benefit.core.models.Ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads ads of one unit for the user set in BuzzAdBenefit. Results arrive on the main thread.
 */
public class NativeAdLoader {
    private final String unitId;

    public interface OnAdLoadedListener {
        void onAdLoaded(NativeAd nativeAd);

        void onLoadError(AdError adError);
    }

    public interface OnAdsLoadedListener {
        void onAdsLoaded(List<NativeAd> nativeAds);

        void onLoadError(AdError adError);
    }

    public NativeAdLoader(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(final OnAdLoadedListener listener) {
        // Default params ask for a single ad.
        loadAd(listener, new NativeAdLoaderParams.Builder().build());
    }

    public void loadAd(final OnAdLoadedListener listener, NativeAdLoaderParams params) {
        loadAds(new OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> nativeAds) {
                // The list is never empty here, because loadAds reports NO_FILL instead of an
                // empty success; any ads beyond the first are dropped.
                listener.onAdLoaded(nativeAds.get(0));
            }

            @Override
            public void onLoadError(AdError adError) {
                listener.onLoadError(adError);
            }
        }, params.getCount());
    }

    public void loadAds(final OnAdsLoadedListener listener, int count) {
        new AdsLoader(unitId).load(new AdsLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<Ad> ads) {
                List<NativeAd> nativeAds = new ArrayList<>();
                for (Ad ad : ads) {
                    nativeAds.add(new NativeAd(unitId, ad));
                }
                // For example, asking for 3 and getting none back gives NO_FILL, not an empty
                // list.
                if (nativeAds.isEmpty()) {
                    listener.onLoadError(new AdError(AdError.AdErrorType.NO_FILL));
                } else {
                    listener.onAdsLoaded(nativeAds);
                }
            }

            @Override
            public void onError(AdError error) {
                listener.onLoadError(error);
            }
        }, new AdRequestConfig.Builder().count(count).build());
    }
}
