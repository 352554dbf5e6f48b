/*
 * VideoDataSource built on an injected Retrofit instance; it declares no members.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoDataSource

import javax.inject.Inject

import retrofit2.Retrofit

class VideoDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : VideoDataSource
