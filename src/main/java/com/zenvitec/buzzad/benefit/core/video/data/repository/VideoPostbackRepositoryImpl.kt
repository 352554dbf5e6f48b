/*
 * Repository implementation that receives its VideoPostbackDataSource by injection and declares no
 * members of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPostbackRepository

import javax.inject.Inject

class VideoPostbackRepositoryImpl @Inject constructor(private val videoPostbackDataSource: VideoPostbackDataSource) : VideoPostbackRepository
