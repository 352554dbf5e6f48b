/*
 * Fetches articles from the campaign API and turns the reply into an ArticleResult. buildParams
 * flattens an ArticleRequest into a string map through ParamsBuilder, and fetchArticles sends that
 * map through a CampaignServiceApi created from the injected Retrofit. The call runs on the io
 * scheduler and its outcome is delivered on the Android main thread. A reply with a result
 * succeeds, and a reply without one fails.
 */
package com.zenvitec.buzzad.benefit.core.article.data.source

import android.content.Context
import android.text.TextUtils

import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResponse
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.CampaignServiceApi
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Retrofit

class ArticleRemoteDataSourceRetrofit @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
    private val retrofit: Retrofit
) : ArticleDataSource {

    /**
     * A null or empty list gives null, so no category value is sent. Otherwise each category's
     * string form is joined with a fixed separator.
     */
    private fun joinCategories(articleCategories: List<ArticleCategory>?): String? {
        return if (articleCategories.isNullOrEmpty()) null else TextUtils.join(const_.S1(2454), articleCategories)
    }

    private fun buildParams(articleRequest: ArticleRequest): Map<String, String> {
        val builder =
            ParamsBuilder(context)
        // The anonymous flag is added before every other key, and only when it is set. Adding it
        // is also logged at debug level.
        if (articleRequest.anonymous) {
            builder.add(ParamsBuilder.Key.Anonymous, const_.S1(2455))
            BuzzLog.d(const_.S1(2456), const_.S1(2457))
        }

        // Keys added without a value take their value from ParamsBuilder itself. The others come
        // from the app id, the request or fixed constants. The size is sent as text, so 20 becomes
        // "20".
        return builder
            .add(ParamsBuilder.Key.OsVersion)
            .add(ParamsBuilder.Key.UserAgent)
            .add(
                ParamsBuilder.Key.AppId,
                appId
            )
            .add(
                ParamsBuilder.Key.UnitId,
                articleRequest.unitId
            )
            .add(ParamsBuilder.Key.SdkVersion)
            .add(ParamsBuilder.Key.AppVersionCode)
            .add(ParamsBuilder.Key.AppVersionName)
            .add(ParamsBuilder.Key.Locale)
            .add(ParamsBuilder.Key.TimeZone)
            .add(ParamsBuilder.Key.DeviceName)
            .add(
                ParamsBuilder.Key.PlaceType,
                const_.S1(2458)
            )
            .add(
                ParamsBuilder.Key.Types,
                const_.S1(2459)
            )
            .add(
                ParamsBuilder.Key.Size,
                articleRequest.size.toString()
            )
            .categories(joinCategories(articleRequest.articleCategories))
            .userProfile(articleRequest.userProfile)
            .queryKey(articleRequest.queryKey)
            .compact()
            .build()
    }

    override fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult> {
        val params = buildParams(articleRequest)
        // A new service proxy is created from Retrofit on each fetch.
        return retrofit.create(CampaignServiceApi::class.java).requestArticles(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response: ArticleResponse ->
                Single.create { emitter: SingleEmitter<ArticleResult> ->
                    if (response.result != null) {
                        // The article collection and query key are copied into a new
                        // ArticleResult, and either may be null.
                        emitter.onSuccess(
                            ArticleResult(
                                response.result.articles,
                                response.result.queryKey
                            )
                        )
                    } else {
                        // A missing result counts as a server error, whatever the message and code
                        // fields say.
                        emitter.onError(
                            ApiException(ApiException.ErrorType.SERVER_ERROR)
                        )
                    }
                }
            }
    }

    companion object
}
