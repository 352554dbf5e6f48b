package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;

import java.io.Serializable;
import java.util.List;

/**
 * Settings of a reward feed: its ad unit and the host's title bar class. The feed has its ad and
 * shopping tabs (no home tab), the built-in tab look, no header, banner, article or pop button,
 * and asks for image ads besides native ones. Serializable, so the feed screen keeps it across
 * re-creation.
 */
public class FeedConfig implements UnitConfig, Serializable {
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

    public boolean isTabUiEnabled() {
        return true;
    }

    public boolean isProfileBannerEnabled() {
        return true;
    }

    public boolean isArticlesEnabled() {
        return false;
    }

    public List<ArticleCategory> getArticleCategories() {
        return null;
    }

    public boolean isHtmlTypeEnabled() {
        return false;
    }

    public boolean isImageTypeEnabled() {
        return true;
    }

    /** Resource ids of the tab colors and background; null: the built-in ones. */
    public Integer getTabSelectedColor() {
        return null;
    }

    public Integer getTabDefaultColor() {
        return null;
    }

    public Integer getTabBackgroundResId() {
        return null;
    }

    /** Tab titles, ad then shopping; null: the built-in ones. */
    public String[] getTabTextArray() {
        return null;
    }

    public String getBannerUnitId() {
        return null;
    }

    public FeedHeaderViewAdapter buildHeaderViewAdapter() {
        return null;
    }

    public OptInAndShowPopButtonHandler buildOptInAndShowPopButtonHandler() {
        return null;
    }

    public FeedFeedbackHandler buildFeedFeedbackHandler() {
        return new FeedFeedbackHandler();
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
