/*
 * VideoPostbackDataSource built on an injected Retrofit instance; it declares no members itself.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class VideoPostbackDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : VideoPostbackDataSource
