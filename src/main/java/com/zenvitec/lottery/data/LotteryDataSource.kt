/*
 * Declares two RxJava Single sources of a LotteryTicket: one from a draw, one for the active
 * ticket.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket

import io.reactivex.Single

interface LotteryDataSource {
    fun requestDraw(lotteryId: Long): Single<LotteryTicket>
    fun requestLotteryTicket(): Single<LotteryTicket>
}
