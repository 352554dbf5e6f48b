/*
 * Contract for feed item sources. load emits one list of items chosen by refresh flag, ad types,
 * revenue types, CPS category and article flag. reset drops held state, and save stores items,
 * where an implementation may refuse by throwing IllegalAccessException.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Single

interface FeedItemDataSource {
    fun load(
        refresh: Boolean,
        supportedTypes: List<AdType>?,
        revenueTypes: Array<AdRevenueType>?,
        cpsCategory: String?,
        loadArticles: Boolean = false
    ): Single<List<FeedListItem>>

    fun reset()

    @Throws(IllegalAccessException::class)
    fun save(feedListItems: List<FeedListItem>)
}
