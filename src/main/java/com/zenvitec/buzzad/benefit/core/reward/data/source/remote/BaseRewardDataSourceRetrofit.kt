/*
 * BaseRewardDataSource built on an injected Retrofit instance; it declares no members itself.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.source.remote

import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class BaseRewardDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : BaseRewardDataSource
