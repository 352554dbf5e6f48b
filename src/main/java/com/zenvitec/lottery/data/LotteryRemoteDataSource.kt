/*
 * Implements the data source over LotteryServiceApi. Each call wraps the API's Observable in a
 * Single, maps the API model through LotteryMapper and subscribes on the IO scheduler.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class LotteryRemoteDataSource @Inject constructor(
    private val lotteryServiceApi: LotteryServiceApi,
    private val mapper: LotteryMapper
): LotteryDataSource {
    override fun requestDraw(lotteryId: Long): Single<LotteryTicket> {
        // Single.fromObservable emits the sole item; an empty Observable errors with
        // NoSuchElementException, and more than one item errors with IllegalArgumentException.
        return Single.fromObservable(lotteryServiceApi.drawLotteryTicket(V1DrawLotteryTicketRequest()))
            .map { mapper.transform(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun requestLotteryTicket(): Single<LotteryTicket> {
        // Same chain as requestDraw, so an exception thrown by the mapper also arrives as the
        // Single's error.
        return Single.fromObservable(lotteryServiceApi.getActiveLotteryTicket())
            .map { mapper.transform(it) }
            .subscribeOn(Schedulers.io())
    }

}
