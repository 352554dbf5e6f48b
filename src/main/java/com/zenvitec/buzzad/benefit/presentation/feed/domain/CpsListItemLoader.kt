/*
 * Loads feed items limited to the CPS revenue type, with no ad type filter and no articles,
 * optionally narrowed to one category. `fetch` returns a Single that the caller subscribes to. The
 * cache reads block the calling thread and turn any failure into an empty list.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.lib.BuzzLog

class CpsListItemLoader(private val feedItemRepository: FeedItemRepository) {

    companion object {
        private const val TAG = "CpsListItemLoader"
    }

    /**
     * The CPS restriction is fixed here, so every call in this class asks only for CPS items.
     */
    private fun createRequest(refresh: Boolean, category: String?) =
        FeedLoadRequest(refresh,
            supportedTypes = null,
            revenueTypes = arrayOf(AdRevenueType.CPS),
            cpsCategory = category,
            loadArticles = false)

    fun fetch(refresh: Boolean, category: String?) =
        feedItemRepository.fetchItems(createRequest(refresh, category))

    /**
     * Blocks on the cache read. It returns false both for an empty cache and for a failed read.
     */
    fun hasCpsAds(): Boolean {
        return loadCache().isNotEmpty()
    }

    fun loadCache(): List<FeedListItem> {
        return loadCache(false, null)
    }

    /**
     * `blockingGet` waits on the caller's thread. Any Throwable is logged and replaced by an empty
     * list, so callers cannot tell a failure from an empty cache.
     */
    fun loadCache(refresh: Boolean, category: String?): List<FeedListItem> {
        return try {
            feedItemRepository.loadCache(createRequest(refresh, category)).blockingGet()
        } catch (t: Throwable) {
            BuzzLog.w(TAG, "Unable to load cache")
            emptyList()
        }
    }

    fun reset() {
        feedItemRepository.reset()
    }
}
