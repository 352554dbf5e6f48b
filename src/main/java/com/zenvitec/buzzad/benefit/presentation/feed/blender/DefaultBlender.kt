/*
 * Builds the list as the mapped ads followed by one Article item per article, so 2 ads and 3
 * articles give 5 items, with the articles at indices 2 to 4.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

/** The ads in server order, then the articles. */
class DefaultBlender(private val benefitSettings: BenefitSettings) : Blender {
    override fun blend(unitId: String, ads: List<Ad>, articles: List<NativeArticle>): List<FeedListItem> =
        ads.map { FeedListItem.getFeedListItemFromAd(unitId, it) } + articles.map { FeedListItem.Article(it) }
}
