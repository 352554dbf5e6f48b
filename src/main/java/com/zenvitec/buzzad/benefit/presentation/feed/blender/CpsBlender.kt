/*
 * Maps each ad of the unit to a list item with FeedListItem's factory, keeping server order. The
 * articles argument is never read, so 3 ads and 5 articles give 3 items.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

/** The shopping list: the ads only, in server order. */
class CpsBlender : Blender {
    override fun blend(unitId: String, ads: List<Ad>, articles: List<NativeArticle>): List<FeedListItem> =
        ads.map { FeedListItem.getFeedListItemFromAd(unitId, it) }
}
