/*
 * AdDataSource built on an injected Retrofit instance; it declares no members.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class AdRemoteDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : AdDataSource
