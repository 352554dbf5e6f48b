/*
 * Loads one unit's ads for the current user, filters them by the request config, and reports to a
 * listener on the main thread. load first checks initialization, the unit id and the profile's
 * user id; a failed check skips the server call and yields an error. Otherwise
 * BenefitAdServer.loadAds runs on the caller's thread, and each ad must pass the revenue-type
 * filter and then the CPS category filter.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Loads the ads of one unit for the user set in BuzzAdBenefit, keeping those of the requested
 * revenue types (and CPS category). Results arrive on the main thread.
 */
public class AdsLoader {
    /**
     * Number of ads asked of the server when the config gives no count.
     */
    static final int DEFAULT_COUNT = 20;
    private final String unitId;

    public interface OnAdsLoadedListener {
        void onAdsLoaded(Collection<Ad> ads);

        void onError(AdError error);
    }

    public AdsLoader(String unitId) {
        this.unitId = unitId;
    }

    public void load(final OnAdsLoadedListener listener, AdRequestConfig config) {
        AdError error = null;
        final List<Ad> ads = new ArrayList<>();
        UserProfile profile = BuzzAdBenefit.getUserProfile();
        if (!BuzzAdBenefit.isInitialized()) {
            error = new AdError(AdError.AdErrorType.NOT_INITIALIZED);
        } else if (TextUtils.isEmpty(unitId) || profile == null || TextUtils.isEmpty(profile.getUserId())) {
            error = new AdError(AdError.AdErrorType.INVALID_REQUEST);
        } else {
            // The comma-separated names become a mutable list so EXCPS can be removed from it
            // next; matching is exact, so "cpc, cpa" yields " cpa", which no ad type equals.
            List<String> revenueTypes = config.getRevenueTypes() == null ? null : new ArrayList<>(Arrays.asList(config.getRevenueTypes().split(",")));
            // EXCPS only excludes shopping ads; any other listed types then select.
            boolean excludeCps = revenueTypes != null && revenueTypes.remove(AdRevenueType.EXCPS.getName());
            // With only EXCPS listed, e.g. "excps", the list empties and becomes null, so every
            // type but CPS passes.
            if (revenueTypes != null && revenueTypes.isEmpty()) {
                revenueTypes = null;
            }
            int count = config.getCount() == null ? DEFAULT_COUNT : config.getCount();
            for (Ad ad : BenefitAdServer.loadAds(BuzzAdBenefit.getConfig().getAppId(), unitId, profile.getUserId(), count)) {
                // && binds before ||, so an ad is dropped when a type list exists and lacks its
                // type (a null type included), or when CPS is excluded and the ad is CPS.
                if (revenueTypes != null && !revenueTypes.contains(ad.getRevenueType())
                        || excludeCps && AdRevenueType.CPS.getName().equals(ad.getRevenueType())) {
                    continue;
                }
                // This filter touches only CPS ads; a CPS ad with no product is dropped whenever a
                // category is set.
                if (config.getCpsCategory() != null && AdRevenueType.CPS.getName().equals(ad.getRevenueType())
                        && (ad.getProduct() == null || !config.getCpsCategory().equals(ad.getProduct().getCategory()))) {
                    continue;
                }
                ads.add(ad);
            }
        }
        final AdError result = error;
        // Posted on error too, so the listener always runs later on the main thread, never inside
        // load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onError(result);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }
}
