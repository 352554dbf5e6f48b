package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.config.UnitConfig;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;

/** Settings of a reward feed: its ad unit and the host's title bar class. */
public class FeedConfig implements UnitConfig {
    private final String unitId;
    private final Class<? extends FeedToolbarHolder> feedToolbarHolderClass;

    private FeedConfig(Builder builder) {
        this.unitId = builder.unitId;
        this.feedToolbarHolderClass = builder.feedToolbarHolderClass;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    public Class<? extends FeedToolbarHolder> getFeedToolbarHolderClass() {
        return feedToolbarHolderClass;
    }

    public static class Builder {
        private final String unitId;
        private Class<? extends FeedToolbarHolder> feedToolbarHolderClass;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder feedToolbarHolderClass(Class<? extends FeedToolbarHolder> feedToolbarHolderClass) {
            this.feedToolbarHolderClass = feedToolbarHolderClass;
            return this;
        }

        public FeedConfig build() {
            return new FeedConfig(this);
        }
    }
}
