/*
 * Repository implementation that receives its BaseRewardDataSource by injection and declares no
 * members of its own.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.repository

import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository

import javax.inject.Inject

class BaseRewardRepositoryImpl @Inject constructor(private val baseRewardDataSource: BaseRewardDataSource) : BaseRewardRepository
