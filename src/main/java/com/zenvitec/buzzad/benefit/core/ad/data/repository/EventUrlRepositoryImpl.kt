/*
 * Repository implementation that receives its EventUrlDataSource by injection and declares no
 * members of its own.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository

import javax.inject.Inject

class EventUrlRepositoryImpl @Inject constructor(private val eventUrlDataSource: EventUrlDataSource) : EventUrlRepository
