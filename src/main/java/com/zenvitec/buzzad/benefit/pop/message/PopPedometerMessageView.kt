/*
 * Keeps the latest step count and milestones so that the countdown path, which passes only the
 * remaining seconds, can redraw with them. setPedometerInfo stores the data and draws at once with
 * the full duration.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.pedometer.model.Milestone

abstract class PopPedometerMessageView: PopMessageView {

    /**
     * These hold 0 and null until setPedometerInfo runs, and updateView(remainSeconds) passes them
     * unchanged before that.
     */
    private var currentStep: Long = 0
    private var targetMilestone: Milestone? = null
    private var rewardableMilestone: Milestone? = null

    constructor(context: Context) : super(context) {
    }

    fun setPedometerInfo(currentStep: Long, targetMilestone: Milestone?, rewardableMilestone: Milestone?) {
        this.currentStep = currentStep
        this.targetMilestone = targetMilestone
        this.rewardableMilestone = rewardableMilestone
        // The full duration is used as the starting remaining-seconds value.
        updateView(currentStep, targetMilestone, rewardableMilestone, getDurationInSeconds())
    }

    override fun updateView(remainSeconds: Int) {
        updateView(currentStep, targetMilestone, rewardableMilestone, remainSeconds)
    }

    abstract fun updateView(currentStep: Long, targetMilestone: Milestone?, rewardableMilestone: Milestone?, remainSeconds: Int)
}
