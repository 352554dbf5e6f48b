/*
 * Repository that forwards each ArticleRequest unchanged to the injected ArticleDataSource and
 * returns its Single of ArticleResult, adding no caching, mapping or threading of its own.
 */
package com.zenvitec.buzzad.benefit.core.article.data.repository

import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleDataSource
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import com.zenvitec.buzzad.benefit.core.article.domain.repository.ArticleRepository

import io.reactivex.Single

import javax.inject.Inject

class ArticleRepositoryImpl @Inject constructor(private val articleDataSource: ArticleDataSource) : ArticleRepository {
    override fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult> {
        // Errors and scheduling come entirely from the data source's Single.
        return articleDataSource.fetchArticles(articleRequest)
    }
}
