/*
 * Domain-layer contract for drawing a lottery ticket and fetching the current one as Singles.
 */
package com.zenvitec.lottery.domain

import com.zenvitec.lottery.LotteryTicket

import io.reactivex.Single

interface LotteryRepository {
    fun draw(lotteryId: Long): Single<LotteryTicket>
    fun getLotteryTicket(): Single<LotteryTicket>
}
