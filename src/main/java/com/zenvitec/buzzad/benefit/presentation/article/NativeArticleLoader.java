package com.zenvitec.buzzad.benefit.presentation.article;

import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.core.ad.AdError;

import java.util.Collection;
import java.util.List;

/**
 * Loads the articles of one unit. The ad server here keeps no article inventory, so a request is
 * answered with no fill (on the main thread, as a loaded list would be).
 */
public class NativeArticleLoader {
    private final String unitId;

    public interface OnArticlesLoadedListener {
        void onArticlesLoaded(Collection<NativeArticle> nativeArticles);

        void onLoadError(AdError error);
    }

    public NativeArticleLoader(String unitId) {
        this.unitId = unitId;
    }

    public void loadArticles(final OnArticlesLoadedListener listener, int count, List<String> categories, boolean refresh) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoadError(new AdError(AdError.AdErrorType.NO_FILL)));
    }
}
