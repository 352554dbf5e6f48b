/*
 * Passes draw and ticket requests to the repository. Only getLottery moves delivery onto the
 * Android main thread.
 */
package com.zenvitec.lottery

import com.zenvitec.lottery.domain.LotteryRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class LotteryUseCase @Inject constructor(
        private val repository: LotteryRepository
) {
    fun draw(lotteryId: Long): Single<LotteryTicket> = repository.draw(lotteryId)

    fun getLottery(): Single<LotteryTicket> = repository.getLotteryTicket()
            .observeOn(AndroidSchedulers.mainThread())
}
