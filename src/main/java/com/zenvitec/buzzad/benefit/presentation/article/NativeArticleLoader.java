/*
 * Fetches articles for one unit through a FetchArticleUseCase built on each call. The request
 * carries the count, the categories and the current user profile. Each returned article is wrapped
 * as a NativeArticle, and the list, or an error, is handed to the listener.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory;
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest;
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase;
import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;
import com.zenvitec.dagger.base.Injection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Loads the articles of one unit from the ad server for the user set in BuzzAdBenefit (on the main thread). */
public class NativeArticleLoader {
    private final String unitId;

    public interface OnArticlesLoadedListener {
        void onArticlesLoaded(Collection<NativeArticle> nativeArticles);

        void onLoadError(AdError error);
    }

    public NativeArticleLoader(String unitId) {
        this.unitId = unitId;
    }

    public void loadArticles(final OnArticlesLoadedListener listener, int count, List<ArticleCategory> categories, boolean refresh) {
        // Finds the SDK's root component in the provider map under "BuzzAdBenefit". If nothing is
        // registered there, the cast yields null and the next call throws NullPointerException, so
        // the SDK must be set up before loading.
        BuzzAdBenefitComponent component = ((BuzzAdBenefitProvider) Injection.getProviderMap().get("BuzzAdBenefit")).getBuzzAdBenefitComponent();
        // The repository and use case are created anew for each load and not kept. Any failure of
        // the fetch, whatever its cause, reaches the listener as NETWORK_ERROR.
        new FetchArticleUseCase(new ArticleRepositoryImpl(new ArticleRemoteDataSourceRetrofit(component.getContext(), component.getAppId(), component.getRetrofit())))
                .fetch(new ArticleRequest(unitId, count, false, BuzzAdBenefit.getUserProfile(), null, categories))
                .subscribe(result -> {
                    List<NativeArticle> articles = new ArrayList<>();
                    // A null article list from the result gives an empty collection, so
                    // onArticlesLoaded is still called instead of onLoadError.
                    if (result.getArticles() != null) {
                        for (Article article : result.getArticles()) {
                            articles.add(new NativeArticle(unitId, article));
                        }
                    }
                    listener.onArticlesLoaded(articles);
                }, e -> listener.onLoadError(new AdError(AdError.AdErrorType.NETWORK_ERROR)));
    }
}
