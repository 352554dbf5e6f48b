/*
 * Keeps feed items in memory and serves them back through the same interface as the remote source.
 * save appends items to a private list and reset empties it. load copies the list and then narrows
 * the copy in a fixed order: first articles, then view types, then revenue types, then CPS
 * category. The result comes back as an already-completed Single.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Single

class CacheFeedItemDataSource : FeedItemDataSource {

    private val cache = mutableListOf<FeedListItem>()

    override fun load(refresh: Boolean, supportedTypes: List<AdType>?, revenueTypes: Array<AdRevenueType>?, cpsCategory: String?, loadArticles: Boolean): Single<List<FeedListItem>> {
        // A refresh clears the cache before reading, so load(refresh = true, ...) always emits an
        // empty list.
        if (refresh) reset()

        // Works on a copy, so the filters below never change the cache and later saves do not
        // change a list that was already emitted.
        var items: List<FeedListItem> = cache.toList()

        if (!loadArticles) {
            items = items.filter { it !is FeedListItem.Article }
        }

        // A null or empty supportedTypes skips this filter. The copy into a set also drops
        // duplicate types.
        supportedTypes?.toMutableSet()?.let {
            if (it.isNotEmpty()) {
                val acceptedViews = mutableSetOf<Int>().apply {
                    // Article views always pass this filter, but articles may already have been
                    // removed above when loadArticles is false. For example, [SDK_BANNER_LARGE,
                    // WEB] accepts the ARTICLE, SDK_BANNER and HTML_AD views.
                    add(FeedListItem.ViewType.ARTICLE.ordinal)
                    it.forEach { type ->
                        when (type) {
                            AdType.NATIVE_NON_INCENTIVE -> add(FeedListItem.ViewType.NON_INCENTIVE.ordinal)
                            AdType.NATIVE_REWARDED_CONTENT -> add(FeedListItem.ViewType.REWARDED_CONTENT.ordinal)
                            AdType.WEB -> add(FeedListItem.ViewType.HTML_AD.ordinal)
                            AdType.HTML -> add(FeedListItem.ViewType.HTML_AD.ordinal)
                            AdType.SDK -> add(FeedListItem.ViewType.SDK_AD.ordinal)
                            AdType.SDK_BANNER -> add(FeedListItem.ViewType.SDK_BANNER.ordinal)
                            AdType.SDK_BANNER_LARGE -> add(FeedListItem.ViewType.SDK_BANNER.ordinal)
                            else -> add(FeedListItem.ViewType.AD.ordinal)
                        }
                    }
                }
                // Matching is done on the item's viewType value against enum ordinals, so the two
                // must use the same numbering.
                items = items.filter { acceptedViews.contains(it.viewType) }
            }
        }

        // The mutable copy lets EXCPS be removed without touching the caller's array.
        revenueTypes?.toMutableSet()?.let {
            if (it.isNotEmpty()) {
                // EXCPS only excludes CpsAd items and is not matched as a revenue type. [EXCPS]
                // alone drops CPS items and applies no further filter, while [EXCPS, X] drops CPS
                // items and also keeps only ads of revenue type X.
                if (it.contains(AdRevenueType.EXCPS)) {
                    items = items.filter { item -> item !is FeedListItem.CpsAd }
                    it.remove(AdRevenueType.EXCPS)
                }

                if (it.isNotEmpty()) {
                    items = items.filter { item ->
                        if (item is FeedListItem.AdHolder) {
                            // Converts the ad's revenue type name to the enum before the lookup.
                            // Items that are not AdHolders, such as articles, always pass.
                            it.contains(AdRevenueType.getAdRevenueTypeFromName(item.ad.revenueType))
                        } else {
                            true
                        }
                    }
                }
            }
        }

        // A null category applies no filter. Otherwise only CpsAd items whose product category
        // equals it are kept, and all other items pass.
        cpsCategory?.let { category ->
            items = items.filter { item ->
                if (item is FeedListItem.CpsAd) {
                    category == item.ad.product.category
                } else {
                    true
                }
            }
        }

        return Single.just(items)
    }

    override fun reset() {
        cache.clear()
    }

    /**
     * Appends without removing duplicates, so saving the same item twice makes it appear twice in
     * later loads.
     */
    override fun save(feedListItems: List<FeedListItem>) {
        cache.addAll(feedListItems)
    }
}
