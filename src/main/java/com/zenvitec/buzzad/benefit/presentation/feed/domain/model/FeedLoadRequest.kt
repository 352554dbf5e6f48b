/*
 * Holds the parameters of one feed load as a value object. Equality and hashing are overridden so
 * that the revenue-type array is compared by its elements rather than by its identity.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.AdType

data class FeedLoadRequest(
    val refresh: Boolean,
    val supportedTypes: List<AdType>?,
    val revenueTypes: Array<AdRevenueType>?,
    val cpsCategory: String?,
    val loadArticles: Boolean,
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FeedLoadRequest

        if (refresh != other.refresh) return false
        if (supportedTypes != other.supportedTypes) return false
        // Two null arrays count as equal, and a null array never equals a non-null one, so
        // contentEquals is only reached when both sides are present.
        if (revenueTypes != null) {
            if (other.revenueTypes == null) return false
            if (!revenueTypes.contentEquals(other.revenueTypes)) return false
        } else if (other.revenueTypes != null) return false
        if (cpsCategory != other.cpsCategory) return false
        if (loadArticles != other.loadArticles) return false

        return true
    }

    override fun hashCode(): Int {
        var result = refresh.hashCode()
        result = 31 * result + (supportedTypes?.hashCode() ?: 0)
        // contentHashCode keeps hashing in step with the content-based equals, so two requests
        // with equal arrays give the same hash; each null field adds 0.
        result = 31 * result + (revenueTypes?.contentHashCode() ?: 0)
        result = 31 * result + (cpsCategory?.hashCode() ?: 0)
        result = 31 * result + loadArticles.hashCode()
        return result
    }
}
