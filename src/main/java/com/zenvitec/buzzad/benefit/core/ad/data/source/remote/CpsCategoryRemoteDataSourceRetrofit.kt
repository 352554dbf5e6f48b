/*
 * Fetches CPS category names from the campaign API through Retrofit.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.network.CampaignServiceApi

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.Retrofit

class CpsCategoryRemoteDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : CpsCategoryDataSource {

    override fun fetchCpsCategories(): Single<List<String>> {
        // A new API proxy is created on each call. The request fails with a TimeoutException if no
        // response arrives within 5000 ms, runs on the IO scheduler, and delivers its result on
        // the Android main thread.
        return retrofit.create(CampaignServiceApi::class.java)
                .getCpsCategories()
                .timeout(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
