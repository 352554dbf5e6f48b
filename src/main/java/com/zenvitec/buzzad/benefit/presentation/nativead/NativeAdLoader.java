package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;

import java.util.ArrayList;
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
        loadAd(listener, new NativeAdLoaderParams.Builder().build());
    }

    public void loadAd(final OnAdLoadedListener listener, NativeAdLoaderParams params) {
        loadAds(new OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> nativeAds) {
                listener.onAdLoaded(nativeAds.get(0));
            }

            @Override
            public void onLoadError(AdError adError) {
                listener.onLoadError(adError);
            }
        }, params.getCount());
    }

    public void loadAds(final OnAdsLoadedListener listener, int count) {
        AdError error = null;
        final List<NativeAd> nativeAds = new ArrayList<>();
        UserProfile profile = BuzzAdBenefit.getUserProfile();
        if (!BuzzAdBenefit.isInitialized()) {
            error = new AdError(AdError.AdErrorType.NOT_INITIALIZED);
        } else if (TextUtils.isEmpty(unitId) || profile == null || TextUtils.isEmpty(profile.getUserId())) {
            error = new AdError(AdError.AdErrorType.INVALID_REQUEST);
        } else {
            for (Ad ad : BenefitAdServer.loadAds(BuzzAdBenefit.getConfig().getAppId(), unitId, profile.getUserId(), count)) {
                nativeAds.add(new NativeAd(unitId, ad));
            }
            if (nativeAds.isEmpty()) {
                error = new AdError(AdError.AdErrorType.NO_FILL);
            }
        }
        final AdError result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onLoadError(result);
                } else {
                    listener.onAdsLoaded(nativeAds);
                }
            }
        });
    }
}
