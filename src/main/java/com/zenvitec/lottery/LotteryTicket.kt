/*
 * Derives a ticket's win, completion, drawability and failure from how many number slots are
 * filled compared with the lottery's day.
 */
package com.zenvitec.lottery

class LotteryTicket(
        val lottery: Lottery,
        val numbers: List<Int?>
) {
    val isWinner: Boolean
        get() = lottery.winningNumbers?.let {
            it.isNotEmpty() && it.containsAll(numbers)
        } ?: false

    fun isComplete() = drawnNumberSize == 6

    fun getDrawableIndices(): ArrayList<Int> {
        return arrayListOf<Int>().apply {
            if (drawable()) {
                add(lottery.day - 1)
                add(lottery.day)
            }
        }
    }

    /**
     * Drawable while active when the filled count is day or day minus one. For example, day 3 with
     * 2 or 3 filled gives indices [2, 3].
     */
    fun drawable() = (
            lottery.active &&
                    (lottery.day == drawnNumberSize || lottery.day == drawnNumberSize + 1))

    fun failed() = (!lottery.active && lottery.day != drawnNumberSize) || (lottery.active && drawnNumberSize < lottery.day - 1)

    // Only slots that already hold a number count as drawn.
    private val drawnNumberSize
        get() = numbers.count { it != null }
}
