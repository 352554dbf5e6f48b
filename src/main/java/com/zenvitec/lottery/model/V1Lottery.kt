package com.zenvitec.lottery.model

import com.google.gson.annotations.SerializedName

/** Lottery round as the lottery server sends it (ids and numbers as strings). */
class V1Lottery(
    @SerializedName("id") val id: String,
    @SerializedName("is_drawable") val isDrawable: Boolean,
    @SerializedName("day") val day: Int,
    @SerializedName("winning_numbers") val winningNumbers: List<String>,
)
