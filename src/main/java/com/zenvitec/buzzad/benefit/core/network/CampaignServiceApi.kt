/*
 * Declares Retrofit calls that fetch the CPS category list and request articles.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The ad server's campaign calls. */
interface CampaignServiceApi {
    @GET("v1/cps/categories")
    fun getCpsCategories(): Single<List<String>>

    /**
     * Each map entry goes into the POST body as one URL-encoded form field.
     */
    @FormUrlEncoded
    @POST("v1/articles")
    fun requestArticles(@FieldMap params: Map<String, String>): Single<ArticleResponse>
}
