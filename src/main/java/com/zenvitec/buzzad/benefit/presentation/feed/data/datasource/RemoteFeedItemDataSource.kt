/*
 * Fetches feed items from the network and turns them into one blended list per request. load picks
 * between two paths: a CPS-only path using cpsAdsLoader and cpsBlender, and a general path that
 * can run ads and articles side by side and blend them with defaultBlender. Each path wraps loader
 * callbacks in a Single, and every callback goes through emitResult. emitResult waits until each
 * outstanding request has answered, then emits either the ad error or the blended list. Saving is
 * not supported, and reset swaps in new loaders.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleLoader
import com.zenvitec.buzzad.benefit.presentation.common.CompatibilityChecker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.blender.Blender
import com.zenvitec.buzzad.benefit.presentation.feed.blender.CpsBlender
import com.zenvitec.buzzad.benefit.presentation.feed.blender.DefaultBlender
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Single
import io.reactivex.SingleEmitter

class RemoteFeedItemDataSource(
        private val feedConfig: FeedConfig,
        private val defaultBlender: Blender,
        private val cpsBlender: Blender,
        private var adsLoader: AdsLoader,
        private var cpsAdsLoader: AdsLoader,
        private var articlesLoader: NativeArticleLoader
) : FeedItemDataSource {
    
    /**
     * Builds the default collaborators from the config's unit ID. The default blender gets that
     * unit's benefit settings from unitManager, and general and CPS ads use separate AdsLoader
     * instances.
     */
    constructor(feedConfig: FeedConfig, unitManager: UnitManager) : this(feedConfig,
            DefaultBlender(unitManager.getBenefitSettings(feedConfig.unitId)),
            CpsBlender(),
            AdsLoader(feedConfig.unitId),
            AdsLoader(feedConfig.unitId),
            NativeArticleLoader(feedConfig.unitId))

    /**
     * Kept so reset can rebuild the loaders for the same unit.
     */
    private val unitId = feedConfig.unitId

    /**
     * Requests only CPS revenue ads, using the standard type list and the given category. No
     * articles are requested, so emitResult fires once, on the first ad callback.
     */
    private fun loadCpsAds(refresh: Boolean, cpsCategory: String?): Single<List<FeedListItem>> {
        return Single.create<List<FeedListItem>> {
            var adError: AdError? = null
            var ads: List<Ad>? = null
            cpsAdsLoader.load(object : AdsLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(adList: MutableCollection<Ad>) {
                    if (adList.isEmpty()) {
                        // An empty response is routed through onError, so the caller sees an
                        // EMPTY_RESPONSE error instead of an empty list.
                        this.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                    } else {
                        ads = adList.toList()
                        emitResult(it, ads, null, adError, null, false, cpsBlender)
                    }
                }

                override fun onError(exception: AdError) {
                    adError = exception
                    emitResult(it, ads, null, adError, null, false, cpsBlender)
                }

            }, AdRequestConfig.Builder()
                    .count(null)
                    .supportedTypes(createSupportedTypes(feedConfig))
                    .refresh(refresh)
                    .cpsCategory(cpsCategory)
                    .revenueTypes(AdRevenueType.buildArrayString(arrayOf(AdRevenueType.CPS)))
                    .build())

        }
    }

    /**
     * Requests ads and, when allowed, up to 30 articles in parallel. The four local variables
     * collect each outcome, because the callbacks can arrive in any order.
     */
    private fun loadAds(refresh: Boolean, supportedTypes: List<AdType>?, revenueTypes: String?, loadArticles: Boolean): Single<List<FeedListItem>> {
        return Single.create<List<FeedListItem>> {
            var adError: AdError? = null
            var ads: List<Ad>? = null
            var articles: List<NativeArticle>? = null
            var articleError: AdError? = null

            // Articles are fetched only when both the unit config enables them and the caller asks
            // for them.
            val shouldLoadArticles = feedConfig.isArticlesEnabled && loadArticles
            adsLoader.load(object : AdsLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(adList: MutableCollection<Ad>) {
                    if (adList.isEmpty()) {
                        this.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                    } else {
                        ads = adList.toList()
                        emitResult(it, ads, articles, adError, articleError, shouldLoadArticles, defaultBlender)
                    }
                }

                override fun onError(exception: AdError) {
                    adError = exception
                    emitResult(it, ads, articles, adError, articleError, shouldLoadArticles, defaultBlender)
                }

            }, AdRequestConfig.Builder()
                    .count(null)
                    .supportedTypes(supportedTypes)
                    .refresh(refresh)
                    .revenueTypes(revenueTypes)
                    .build())

            // The article request starts right after the ad request without waiting for it, which
            // is why emitResult has to hold back until both have answered.
            if (shouldLoadArticles) {
                articlesLoader.loadArticles(object : NativeArticleLoader.OnArticlesLoadedListener {
                    override fun onLoadError(error: AdError) {
                        articleError = error
                        emitResult(it, ads, articles, adError, articleError, shouldLoadArticles, defaultBlender)
                    }

                    override fun onArticlesLoaded(nativeArticles: Collection<NativeArticle>) {
                        articles = nativeArticles.toList()
                        emitResult(it, ads, articles, adError, articleError, shouldLoadArticles, defaultBlender)
                    }

                }, 30, feedConfig.getArticleCategories(), refresh)
            }
        }
    }

    /**
     * NATIVE, SDK and SDK_BANNER_LARGE are always included. HTML, VAST and IMAGE are added
     * depending on config flags and video support, so with every option on the list has six types.
     */
    private fun createSupportedTypes(feedConfig: FeedConfig): List<AdType> {
        return ArrayList<AdType>().also {
            it.add(AdType.NATIVE)
            it.add(AdType.SDK)
            it.add(AdType.SDK_BANNER_LARGE)
            if (feedConfig.isHtmlTypeEnabled) {
                it.add(AdType.HTML)
            }
            if (CompatibilityChecker().isVideoAvailable()) {
                it.add(AdType.VAST)
            }
            if (feedConfig.isImageTypeEnabled) {
                it.add(AdType.IMAGE)
            }
        }
    }

    /**
     * Called from every callback, and it decides whether enough has arrived to finish the Single.
     */
    private fun emitResult(emitter: SingleEmitter<List<FeedListItem>>, ads: List<Ad>?, articles: List<NativeArticle>?, adError: AdError?, articleError: AdError?, shouldLoadArticles: Boolean, blender: Blender) {
        // If articles were requested and have neither succeeded nor failed yet, this call waits
        // for the article callback.
        if (shouldLoadArticles && articles == null && articleError == null) {
            // Partial Success: One success, one put on hold
            return
        }
        // If the ad request has not answered yet, this call waits for the ad callback.
        if (ads == null && adError == null) {
            // Partial Success: One success, one put on hold
            return
        }
        // The request fails only when ads failed and there is nothing else to show, because
        // articles were not requested or also failed. If ads fail but articles arrive, the
        // articles are blended with an empty ad list and emitted as a success.
        if (adError != null && (!shouldLoadArticles || articleError != null)) {
            if (!emitter.isDisposed) {
                emitter.onError(adError)
            }
        } else {
            // Missing halves are passed as empty lists. For example, ads that succeed while
            // articles fail are blended with no articles.
            val blendedItems = blender.blend(
                    feedConfig.unitId,
                    ads ?: emptyList(),
                    articles ?: emptyList()
            )
            // The disposal check keeps a late callback from signalling a subscriber that has
            // already gone.
            if (!emitter.isDisposed) {
                emitter.onSuccess(blendedItems)
            }
        }
    }

    override fun load(refresh: Boolean, supportedTypes: List<AdType>?, revenueTypes: Array<AdRevenueType>?, cpsCategory: String?, loadArticles: Boolean): Single<List<FeedListItem>> {
        // Only an array holding exactly CPS takes the CPS path, which ignores supportedTypes and
        // loadArticles. Any other array, such as [CPS, X], goes through loadAds, and that path
        // ignores cpsCategory.
        return if (revenueTypes != null && revenueTypes.size == 1 && revenueTypes[0] == AdRevenueType.CPS) {
            loadCpsAds(refresh, cpsCategory)
        } else {
            // Revenue types are sent as a single string. A null array sends none.
            val buildRevenueTypeArrayString = if (revenueTypes != null) AdRevenueType.buildArrayString(revenueTypes) else null
            loadAds(refresh, supportedTypes ?: createSupportedTypes(feedConfig), buildRevenueTypeArrayString, loadArticles)
        }
    }

    /**
     * Replaces each loader with a new instance for the same unit ID, so later loads go through
     * fresh loaders. The blenders are kept.
     */
    override fun reset() {
        adsLoader = AdsLoader(unitId)
        cpsAdsLoader = AdsLoader(unitId)
        articlesLoader = NativeArticleLoader(unitId)
    }

    @Throws(IllegalAccessException::class)
    override fun save(feedListItems: List<FeedListItem>) {
        // Always throws, so callers must not route saving to this source.
        throw IllegalAccessException("Remote does not support saving items")
    }

    companion object
}
