package com.zenvitec.lottery

/** One lottery round: open for drawing while active, on its day-th day, with the winning numbers once known. */
class Lottery(
    val id: Long,
    val active: Boolean,
    val day: Int,
    val winningNumbers: List<Int>?,
)
