package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import io.reactivex.Single

/** Asks the ad server for the reward of opening a unit's feed: the points paid, 0 when none is due. */
class BaseRewardUseCase(private val baseRewardServiceApi: BaseRewardServiceApi) {
    fun requestBaseReward(unitId: String): Single<Int> =
        baseRewardServiceApi.requestBaseReward(unitId).map { it.reward }
}
