package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.app.Activity;
import android.view.View;

/** Title bar the host app gives the feed screen (FeedConfig.Builder.feedToolbarHolderClass). */
public interface FeedToolbarHolder {
    View getView(Activity activity, String reward);

    void onTotalRewardUpdated(int reward);
}
