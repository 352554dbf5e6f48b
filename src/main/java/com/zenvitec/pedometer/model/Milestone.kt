package com.zenvitec.pedometer.model

/** A step goal of the day: reaching `step` steps earns `point` points, once (`rewarded`). */
data class Milestone(
    val step: Long,
    val point: Int,
    val rewarded: Boolean = false,
)
