package com.zenvitec.buzzad.benefit.pop.data.source.remote

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Retrofit client of the ad server's custom preview message config. */
interface CustomPreviewMessageHttpClient {
    @GET("pop/custom_preview_message")
    fun fetchConfig(@Query("unit_id") unitId: String): Call<CustomPreviewMessageConfig>
}
