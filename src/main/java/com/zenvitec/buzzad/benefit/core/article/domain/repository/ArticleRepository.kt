/*
 * Gives articles for an ArticleRequest, emitting one ArticleResult or an error as a Single.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.repository

import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import io.reactivex.Single

interface ArticleRepository {
    fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult>
}
