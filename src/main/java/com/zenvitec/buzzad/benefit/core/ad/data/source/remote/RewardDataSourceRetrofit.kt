/*
 * RewardDataSource built on an injected Retrofit instance; it declares no members.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class RewardDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : RewardDataSource
