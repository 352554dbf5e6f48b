/*
 * Thin wrapper over PointUseCase; each property read fetches a new Single, and appConfig is mapped
 * through AppConfigMapper.
 */
package com.zenvitec.buzzad.benefit.core.point

import com.zenvitec.lib.point.domain.PointUseCase

import io.reactivex.Single

class PointManager(private val pointUseCase: PointUseCase) {
    val appConfig: Single<BuzzAdPointConfig>
        get() = pointUseCase.getAppConfig().map(AppConfigMapper)

    /**
     * Subscribes immediately and routes the balance or the error to the listener through the two
     * consumer classes.
     */
    fun getBalance(listener: OnPointLoadedListener) {
        pointUseCase.getBalance().subscribe(BalanceLoadedConsumer(listener), BalanceErrorConsumer(listener))
    }

    val balance: Single<Int>
        get() = pointUseCase.getBalance()

    val isActivated: Single<Boolean>
        get() = pointUseCase.isActivated
}
