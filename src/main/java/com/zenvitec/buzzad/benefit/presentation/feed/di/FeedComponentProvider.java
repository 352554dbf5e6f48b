package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

/** Builds the graph of a feed (registered in Injection under "BuzzAdBenefit"). */
public interface FeedComponentProvider {
    FeedComponent getFeedComponent(Context context, String unitId);

    FeedComponent getFeedComponent(FeedConfig feedConfig);
}
