/*
 * VideoPlayTimeDataSource built on an injected Retrofit instance; it declares no members itself.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class VideoPlayTimeDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : VideoPlayTimeDataSource
