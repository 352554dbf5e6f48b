/*
 * Domain repository backed by one injected LotteryDataSource; both methods delegate directly,
 * adding no caching, threading or mapping of their own.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.domain.LotteryRepository

import io.reactivex.Single

import javax.inject.Inject

class LotteryRepositoryImpl @Inject constructor(
    private val dataSource: LotteryDataSource
): LotteryRepository {
    override fun draw(lotteryId: Long): Single<LotteryTicket> {
        return dataSource.requestDraw(lotteryId)
    }

    override fun getLotteryTicket(): Single<LotteryTicket> {
        return dataSource.requestLotteryTicket()
    }
}
