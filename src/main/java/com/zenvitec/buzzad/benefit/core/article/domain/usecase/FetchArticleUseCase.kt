/*
 * Exposes article fetching through an injected repository, passing each request straight through
 * and returning the repository's Single unchanged, so any caching or errors come from the
 * repository.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.usecase

import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import com.zenvitec.buzzad.benefit.core.article.domain.repository.ArticleRepository
import io.reactivex.Single
import javax.inject.Inject

class FetchArticleUseCase @Inject constructor(
    private val articleRepository: ArticleRepository
) {
    fun fetch(articleRequest: ArticleRequest): Single<ArticleResult> {
       return articleRepository.fetchArticles(articleRequest)
    }
}
