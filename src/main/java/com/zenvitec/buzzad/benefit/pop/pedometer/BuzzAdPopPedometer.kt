package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.pedometer.model.Milestone

/**
 * The pop's view of the pedometer: whether it runs, today's steps and the day's milestones. The
 * pedometer module reports through update(); until it has, the pedometer is neither initialized
 * nor activated and counts nothing.
 */
object BuzzAdPopPedometer {
    @Volatile
    private var initialized = false

    @Volatile
    private var activated = false

    @Volatile
    private var stepCount = 0L

    @Volatile
    private var milestones: List<Milestone> = emptyList()

    @JvmStatic
    fun update(activated: Boolean, stepCount: Long, milestones: List<Milestone>) {
        this.initialized = true
        this.activated = activated
        this.stepCount = stepCount
        this.milestones = milestones
    }

    @JvmStatic
    fun isPedometerInitialized(): Boolean = initialized

    @JvmStatic
    fun isActivated(): Boolean = activated

    @JvmStatic
    fun getStepCount(): Long = stepCount

    @JvmStatic
    fun getMilestones(): List<Milestone> = milestones

    /** The first milestone reached and not yet rewarded, or null. */
    @JvmStatic
    fun getRewardableMilestone(): Milestone? = milestones.firstOrNull { !it.rewarded && stepCount >= it.step }

    /** The first milestone not reached yet, or null. */
    @JvmStatic
    fun getTargetMilestone(): Milestone? = milestones.firstOrNull { stepCount < it.step }
}
