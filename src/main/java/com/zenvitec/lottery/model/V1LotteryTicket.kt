package com.zenvitec.lottery.model

import com.google.gson.annotations.SerializedName

/** The user's ticket: the numbers drawn so far and its lottery round. */
class V1LotteryTicket(
    @SerializedName("numbers") val numbers: List<Any>,
    @SerializedName("lottery") val lottery: V1Lottery,
)
