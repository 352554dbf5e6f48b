/*
 * Sums the available reward of the cached native ad items and publishes that total through a
 * BehaviorSubject. A repository is fetched from the loader on every call. `invoke` computes the
 * total synchronously and returns it, while `notifyDataChanged` recomputes it whenever the cache
 * Single emits. Both write to the same subject.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.lib.BuzzLog
import io.reactivex.subjects.BehaviorSubject

class TotalRewardUseCase(private val feedItemRepositoryLoader: FeedItemRepositoryLoader) {
    interface FeedItemRepositoryLoader {
        fun loadRepository(): FeedItemRepository
    }

    companion object {
        private const val TAG = "TotalRewardUseCase"
    }

    /**
     * Holds no value until the first successful sum. After that, a new subscriber immediately
     * receives the latest total.
     */
    private val totalRewardSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    val totalReward: BehaviorSubject<Int>
        get() = totalRewardSubject

    /**
     * Only NativeAdHolder items count. For example, [ad with 10, other item, ad with 5] gives 15,
     * and an empty list gives 0.
     */
    private fun calculateTotalReward(feedListItems: List<FeedListItem>): Int {
        var totalReward = 0
        feedListItems.forEach { item ->
            totalReward += if (item is FeedListItem.NativeAdHolder) {
                item.nativeAd.availableReward
            } else {
                0
            }
        }
        return totalReward
    }

    /**
     * Repository lookup, cache read and sum all sit inside the try. On any failure the subject is
     * left unchanged, and the call returns the last published total, or 0 if none was ever
     * published.
     */
    operator fun invoke(): Int {
        try {
            val repository = feedItemRepositoryLoader.loadRepository()
            val items = repository.loadCache(
                FeedLoadRequest(false, supportedTypes = null, revenueTypes = null, cpsCategory = null, loadArticles = false)
            ).blockingGet()
            totalRewardSubject.onNext(calculateTotalReward(items))
        } catch (t: Throwable) {
            BuzzLog.d(TAG, "Failed to calculate total reward")
        }
        return totalRewardSubject.value ?: 0
    }

    /**
     * `loadRepository` is outside any try here, so an exception from it reaches the caller.
     */
    fun notifyDataChanged() {
        val repository = feedItemRepositoryLoader.loadRepository()
        repository.loadCache(
            FeedLoadRequest(false, supportedTypes = null, revenueTypes = null, cpsCategory = null, loadArticles = false)
        )
            .subscribe(
                { totalReward.onNext(calculateTotalReward(it)) },
                // Load errors are ignored here
                { }
            )
    }
}
