package com.zenvitec.buzzad.benefit.presentation.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's reward feed screen (its FeedFragment, tab fragments and feed DI are not
 * here; ads are not rebuilt): the host's title bar over one row per ad of the unit. A row is a
 * NativeAdView, so tapping it takes part in the ad and earns its reward.
 */
public class FeedActivity extends Activity {
    private LinearLayout root;
    private FeedToolbarHolder toolbarHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        FeedConfig config = FeedHandler.configs.get(getIntent().getStringExtra(FeedHandler.EXTRA_UNIT_ID));
        if (config == null) {
            finish();
            return;
        }
        if (config.getFeedToolbarHolderClass() != null) {
            try {
                toolbarHolder = config.getFeedToolbarHolderClass().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        new NativeAdLoader(config.getUnitId()).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> nativeAds) {
                show(nativeAds);
            }

            @Override
            public void onLoadError(AdError adError) {
                show(Collections.<NativeAd>emptyList());
            }
        }, FeedHandler.FEED_SIZE);
    }

    private void show(List<NativeAd> nativeAds) {
        if (isFinishing()) {
            return;
        }
        int total = FeedHandler.totalReward(nativeAds);
        if (toolbarHolder != null) {
            root.addView(toolbarHolder.getView(this, String.valueOf(total)));
            toolbarHolder.onTotalRewardUpdated(total);
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (NativeAd nativeAd : nativeAds) {
            NativeAdView row = new NativeAdView(this);
            TextView text = new TextView(this);
            text.setText(nativeAd.getAd().getTitle() + (nativeAd.getAd().getReward() > 0 ? " +" + nativeAd.getAd().getReward() : ""));
            row.addView(text);
            row.setClickableViews(Collections.<View>singletonList(text));
            row.setNativeAd(nativeAd);
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
    }
}
