/*
 * Icon text and progress; rewardable once progress reaches maxProgress (default 0 of 1).
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

data class ProgressPopIconParams(
    val text: String = "",
    val progress: Int = 0,
    val maxProgress: Int = 1
) {
    fun isRewardable(): Boolean = progress >= maxProgress
}
