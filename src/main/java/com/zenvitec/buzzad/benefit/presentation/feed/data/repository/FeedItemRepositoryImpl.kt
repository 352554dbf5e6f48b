/*
 * Reads feed items either from a remote source or from a cache, and keeps the cache filled with
 * whatever the remote source last returned. Each request is unpacked into the same five fields for
 * either source, so both apply one filter set.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import io.reactivex.Single

class FeedItemRepositoryImpl(
    private val cacheFeedItemDataSource: FeedItemDataSource,
    private val remoteFeedItemDataSource: FeedItemDataSource
) : FeedItemRepository {
    /**
     * The cache is written only when the remote load succeeds. On error nothing is saved, and the
     * cache keeps its earlier contents.
     */
    override fun fetchItems(feedLoadRequest: FeedLoadRequest): Single<List<FeedListItem>> {
        return remoteFeedItemDataSource.load(
            feedLoadRequest.refresh,
            feedLoadRequest.supportedTypes,
            feedLoadRequest.revenueTypes,
            feedLoadRequest.cpsCategory,
            feedLoadRequest.loadArticles
        ).doOnSuccess {
            cacheFeedItemDataSource.save(it)
        }
    }

    /**
     * Reads the cache alone. There is no fallback to the remote source when the cache is empty.
     */
    override fun loadCache(feedLoadRequest: FeedLoadRequest): Single<List<FeedListItem>> {
        return cacheFeedItemDataSource.load(
            feedLoadRequest.refresh,
            feedLoadRequest.supportedTypes,
            feedLoadRequest.revenueTypes,
            feedLoadRequest.cpsCategory,
            feedLoadRequest.loadArticles
        )
    }

    /**
     * Clears the cache first, then the remote source.
     */
    override fun reset() {
        cacheFeedItemDataSource.reset()
        remoteFeedItemDataSource.reset()
    }
}
