/*
 * Converts API model objects into domain Lottery and LotteryTicket values, parsing their fields
 * into Ints and Longs. The ticket transform reuses the lottery transform for its nested lottery.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.Lottery
import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.model.V1Lottery
import com.zenvitec.lottery.model.V1LotteryTicket

import javax.inject.Inject

class LotteryMapper @Inject constructor() {

    fun transform(lottery: V1Lottery): Lottery {
        val winningNumbers = lottery.winningNumbers.map { it.toInt() }
        return Lottery(
            lottery.id.toLong(),
            lottery.isDrawable,
            lottery.day.toInt(),
            winningNumbers
        )
    }

    fun transform(lotteryTicket: V1LotteryTicket): LotteryTicket {
        // Always six slots; missing numbers are left as null
        val numbers = (0 until 6).map {
            // Each present entry is cast to String and parsed, so a non-String or non-numeric
            // entry throws. Entries beyond the sixth are ignored; for example, three numbers give
            // [a, b, c, null, null, null].
            if (it < lotteryTicket.numbers.size)
                (lotteryTicket.numbers[it] as String).toInt()
            else null
        }
        return LotteryTicket(
            transform(lotteryTicket.lottery),
            numbers
        )
    }
}
