/*
 * Stores its FeedConfig in a static map keyed by unit id as soon as it is constructed. It asks for
 * FEED_SIZE native ads for that unit and answers the count, the first ad and the summed reward
 * from the last load. startFeedActivity passes only the unit id, and FeedActivity looks the config
 * up in that map. A FeedHandler must therefore exist in the same process before the screen opens.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads the ads of a feed unit (size and total reward) and opens the feed screen.
 */
public class FeedHandler {
    private static final int FEED_SIZE = 20;
    static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.feed.UNIT_ID";
    /**
     * Shared by all handlers. A later handler for the same unit id replaces the earlier config.
     */
    static final Map<String, FeedConfig> configs = new HashMap<>();

    private final FeedConfig feedConfig;
    private List<NativeAd> nativeAds = new ArrayList<>();

    public interface FeedPreloadListener {
        void onPreloaded();

        void onError(AdError error);
    }

    public FeedHandler(FeedConfig feedConfig) {
        this.feedConfig = feedConfig;
        configs.put(feedConfig.getUnitId(), feedConfig);
    }

    public FeedHandler(Context context, String unitId) {
        this(new FeedConfig.Builder(context, unitId).build());
    }

    public void preload(final FeedPreloadListener listener) {
        new NativeAdLoader(feedConfig.getUnitId()).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> ads) {
                // Until a load ends, getSize, getFirstNativeAd and getTotalReward report the
                // previous list, which is empty at first. After an error they report 0, null and
                // 0.
                nativeAds = ads;
                listener.onPreloaded();
            }

            @Override
            public void onLoadError(AdError adError) {
                nativeAds = new ArrayList<>();
                listener.onError(adError);
            }
        }, FEED_SIZE);
    }

    public int getSize() {
        return nativeAds.size();
    }

    public NativeAd getFirstNativeAd() {
        return nativeAds.isEmpty() ? null : nativeAds.get(0);
    }

    public int getTotalReward() {
        int total = 0;
        for (NativeAd ad : nativeAds) {
            // Sums getAvailableReward over the loaded ads; for example, ads worth 10, 5 and 0 give
            // 15. The total is an int, so a very large sum would overflow.
            total += ad.getAvailableReward();
        }
        return total;
    }


    public void startFeedActivity(Context context) {
        Intent intent = new Intent(context, FeedActivity.class);
        intent.putExtra(EXTRA_UNIT_ID, feedConfig.getUnitId());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
