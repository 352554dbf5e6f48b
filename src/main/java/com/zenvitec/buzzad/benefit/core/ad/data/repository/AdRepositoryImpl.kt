/*
 * Repository implementation that receives its AdDataSource by injection and declares no members.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository

import javax.inject.Inject

class AdRepositoryImpl @Inject constructor(private val adDataSource: AdDataSource) : AdRepository
