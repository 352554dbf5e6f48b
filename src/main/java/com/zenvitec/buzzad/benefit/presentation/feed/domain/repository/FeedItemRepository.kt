/*
 * The feed's item loaders read through this contract: fetchItems and loadCache both answer a
 * FeedLoadRequest with a Single list of items.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain.repository

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import io.reactivex.Single

interface FeedItemRepository {
    fun fetchItems(feedLoadRequest: FeedLoadRequest): Single<List<FeedListItem>>

    fun loadCache(feedLoadRequest: FeedLoadRequest): Single<List<FeedListItem>>

    fun reset()
}
