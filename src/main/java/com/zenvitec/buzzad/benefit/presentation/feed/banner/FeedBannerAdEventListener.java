package com.zenvitec.buzzad.benefit.presentation.feed.banner;

/** Events of the feed's banner. */
public interface FeedBannerAdEventListener {
    void onImpressed();

    void onAdLoaded();

    void onAdLoadFailed(Throwable throwable);

    void onClicked();
}
