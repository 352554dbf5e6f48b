/*
 * Repository implementation that receives its VideoPlayTimeDataSource by injection and declares no
 * members of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPlayTimeRepository

import javax.inject.Inject

class VideoPlayTimeRepositoryImpl @Inject constructor(private val videoPlayTimeDataSource: VideoPlayTimeDataSource) : VideoPlayTimeRepository
