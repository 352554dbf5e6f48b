/*
 * Loads feed items with caller-chosen ad types, revenue types and article flag, while the CPS
 * category is always left null. `fetch` returns a Single that goes through the repository's remote
 * path. The cache reads block the calling thread and turn any failure into an empty list.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single

class FeedListItemLoader(private val feedItemRepository: FeedItemRepository) {

    companion object {
        private const val TAG = "FeedListItemLoader"
    }

    /**
     * A null list or array is passed through as null, so any meaning of "no filter" is up to the
     * data source.
     */
    private fun createRequest(
        refresh: Boolean,
        supportedTypes: List<AdType>?,
        revenueTypes: Array<AdRevenueType>?,
        loadArticle: Boolean,
    ) =
        FeedLoadRequest(refresh,
            supportedTypes = supportedTypes,
            revenueTypes = revenueTypes,
            cpsCategory = null,
            loadArticles = loadArticle)

    fun fetch(
        refresh: Boolean,
        supportedTypes: List<AdType>?,
        revenueTypes: Array<AdRevenueType>?,
        loadArticle: Boolean,
    ): Single<List<FeedListItem>> {
        return feedItemRepository.fetchItems(createRequest(refresh, supportedTypes, revenueTypes, loadArticle))
    }

    /**
     * Blocks on the default cache read below, and returns false when that read fails.
     */
    fun hasFeedItems(): Boolean {
        return loadCache().isNotEmpty()
    }

    /**
     * Unlike the CPS loader's default, this asks for articles (`true`), with no refresh and no
     * type or revenue filter.
     */
    fun loadCache(): List<FeedListItem> {
        return loadCache(false, null, null, true)
    }

    /**
     * `blockingGet` waits on the caller's thread. Any Throwable is logged and becomes an empty
     * list, so failure and an empty cache look the same to callers.
     */
    fun loadCache(
        refresh: Boolean,
        supportedTypes: List<AdType>?,
        revenueTypes: Array<AdRevenueType>?,
        loadArticle: Boolean,
    ): List<FeedListItem> {
        return try {
            feedItemRepository.loadCache(createRequest(refresh, supportedTypes, revenueTypes, loadArticle)).blockingGet()
        } catch (t: Throwable) {
            BuzzLog.w(TAG, "Unable to load cache")
            emptyList()
        }
    }

    fun reset() {
        feedItemRepository.reset()
    }
}
