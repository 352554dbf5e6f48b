package com.zenvitec.buzzad.benefit.core.network

import io.reactivex.Single
import retrofit2.http.GET

/** The ad server's campaign calls. */
interface CampaignServiceApi {
    @GET("v1/cps/categories")
    fun getCpsCategories(): Single<List<String>>
}
