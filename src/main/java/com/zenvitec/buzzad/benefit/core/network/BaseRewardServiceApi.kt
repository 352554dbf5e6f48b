/*
 * Declares the Retrofit call that posts a unit id and gets back the reward the server grants.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The ad server's feed-open (base) reward. */
interface BaseRewardServiceApi {
    @FormUrlEncoded
    @POST("v1/base_reward")
    fun requestBaseReward(@Field("unit_id") unitId: String): Single<BaseRewardResult>

    /**
     * Gson fills reward from the JSON field "reward".
     */
    data class BaseRewardResult(@SerializedName("reward") val reward: Int)
}
