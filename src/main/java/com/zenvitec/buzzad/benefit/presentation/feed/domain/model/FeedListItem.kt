/*
 * Models each row of a feed list as one sealed subtype and maps a raw ad to the matching row.
 * Every subtype reports its view type as the ordinal of a ViewType constant, so a list adapter can
 * switch on an Int. Ad rows expose their ad through AdHolder, most of them by wrapping a NativeAd
 * built from the ad and a unit id, while the UI rows carry no ad. getFeedListItemFromAd picks the
 * row type by testing the ad's properties in a fixed order.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeWeb
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.core.models.Ad as AdModel

sealed class FeedListItem {

    abstract val viewType: Int

    /**
     * View types are ordinals, so reordering or inserting constants changes the Int that every row
     * reports, and anything that stored or compared those numbers must change with it.
     */
    enum class ViewType {
        AD,
        CPS_AD,
        ARTICLE,
        SDK_AD,
        SDK_BANNER,
        FILTER,
        PRIVACY_POLICY,
        HTML_AD,
        SPOTLIGHT,
        SORT,
        REWARDED_CONTENT,
        NON_INCENTIVE,
    }

    interface UiObjects
    interface AdHolder {
        val ad: AdModel
    }

    /**
     * The ad is read through the wrapped NativeAd rather than stored separately, so the two always
     * agree.
     */
    interface NativeAdHolder : AdHolder {
        val nativeAd: NativeAd
        override val ad: AdModel
            get() = nativeAd.ad
    }

    data class Ad(override val nativeAd: NativeAd) : NativeAdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.AD.ordinal
    }

    data class CpsAd(override val nativeAd: NativeAd) : NativeAdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.CPS_AD.ordinal
    }

    data class Article(val nativeArticle: NativeArticle) : FeedListItem() {
        override val viewType: Int
            get() = ViewType.ARTICLE.ordinal
    }

    data class SdkAd(override val nativeAd: NativeAd) : NativeAdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.SDK_AD.ordinal
    }

    data class SdkBanner(override val nativeAd: NativeAd) : NativeAdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.SDK_BANNER.ordinal
    }

    data class Filter(val categories: List<String>) : UiObjects, FeedListItem() {
        override val viewType: Int
            get() = ViewType.FILTER.ordinal
    }

    object PrivacyPolicy : UiObjects, FeedListItem() {
        override val viewType: Int
            get() = ViewType.PRIVACY_POLICY.ordinal
    }

    /**
     * HtmlAd holds the raw ad directly and is the only ad row that is not wrapped in a NativeAd.
     */
    data class HtmlAd(override val ad: AdModel) : AdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.HTML_AD.ordinal
    }

    object Spotlight : UiObjects, FeedListItem() {
        override val viewType: Int
            get() = ViewType.SPOTLIGHT.ordinal
    }

    object Sort : UiObjects, FeedListItem() {
        override val viewType: Int
            get() = ViewType.SORT.ordinal
    }

    data class RewardedContent(override val nativeAd: NativeAd) : NativeAdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.REWARDED_CONTENT.ordinal
    }

    data class NonIncentive(override val nativeAd: NativeAd) : NativeAdHolder, FeedListItem() {
        override val viewType: Int
            get() = ViewType.NON_INCENTIVE.ordinal
    }

    companion object {
        /**
         * Returns true only for the four ad-free UI rows: Filter, PrivacyPolicy, Spotlight and
         * Sort. A new list is built on each call.
         */
        @JvmStatic
        fun isUiViewType(viewType: Int) =
            listOf(
                ViewType.FILTER.ordinal,
                ViewType.PRIVACY_POLICY.ordinal,
                ViewType.SPOTLIGHT.ordinal,
                ViewType.SORT.ordinal,
            ).contains(viewType)

        /**
         * Sums the landing reward, the action reward and each event's receivable amount, where
         * null events or null amounts count as 0. For example, landingReward 0, actionReward 0 and
         * events with amounts 5 and null give 5, so the ad counts as rewarded.
         */
        private fun hasReward(ad: AdModel): Boolean {
            val actionReward = (ad.landingReward + ad.actionReward) + (ad.events?.sumOf { it?.reward?.receivableAmount ?: 0 } ?: 0)
            return actionReward > 0
        }

        /**
         * Branches are tried top to bottom and the first match wins. A rewarded-content ad becomes
         * RewardedContent even if its creative is web or SDK. Creative type is checked before
         * revenue type, so a CPS ad with an SDK creative becomes SdkAd. Only ads that pass every
         * earlier check reach the reward test: those with a total of 0 or less become
         * NonIncentive, and the rest become Ad.
         */
        fun getFeedListItemFromAd(
            unitId: String,
            ad: AdModel,
        ): FeedListItem = when {
            ad.isRewardedContent -> RewardedContent(
                NativeAd.fromAd(
                    ad,
                    unitId,
                ),
            )
            ad.creative is CreativeWeb -> HtmlAd(ad)
            ad.creative is CreativeSdk ->
                SdkAd(
                    NativeAd.fromAd(
                        ad,
                        unitId,
                    ),
                )
            ad.creative is CreativeBannerSdk ->
                SdkBanner(
                    NativeAd.fromAd(
                        ad,
                        unitId,
                    ),
                )
            AdRevenueType.CPS == AdRevenueType.getAdRevenueTypeFromName(ad.revenueType) ->
                CpsAd(
                    NativeAd.fromAd(
                        ad,
                        unitId,
                    ),
                )
            !hasReward(ad) ->
                NonIncentive(
                    NativeAd.fromAd(
                        ad,
                        unitId,
                    ),
                )
            else ->
                Ad(
                    NativeAd.fromAd(
                        ad,
                        unitId,
                    ),
                )
        }
    }
}
