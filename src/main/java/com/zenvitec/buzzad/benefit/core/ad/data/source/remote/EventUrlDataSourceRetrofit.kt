/*
 * EventUrlDataSource built on an injected Retrofit instance; it declares no members itself.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class EventUrlDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : EventUrlDataSource
