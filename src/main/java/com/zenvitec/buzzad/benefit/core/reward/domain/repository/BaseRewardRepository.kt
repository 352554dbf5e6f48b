/*
 * Interface with no members, implemented by BaseRewardRepositoryImpl.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain.repository

interface BaseRewardRepository
