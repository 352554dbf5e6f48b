/*
 * Holds the pop dependency graph in a process-wide object. setComponent must run first, because
 * reading the lateinit parent before then throws. The pedometer and potto subcomponents are built
 * from the parent's factories on first request and then cached, so a later setComponent does not
 * rebuild them.
 */
package com.zenvitec.buzzad.benefit.pop.application

import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import kotlin.jvm.JvmStatic

object BuzzAdPopInternal {

    private lateinit var popComponent: PopComponent
    private lateinit var pottoComponent: PottoComponent
    private lateinit var pedometerComponent: PedometerComponent

    @JvmStatic
    fun setComponent(popComponent: PopComponent) {
        this.popComponent = popComponent
    }

    @JvmStatic
    fun getComponent(): PopComponent = popComponent

    @JvmStatic
    fun getPedometerComponent(): PedometerComponent {
        if (!::pedometerComponent.isInitialized) {
            pedometerComponent = getComponent().pedometerComponent().create()
        }
        return pedometerComponent
    }

    @JvmStatic
    fun getPottoComponent(): PottoComponent {
        if (!::pottoComponent.isInitialized) {
            pottoComponent = getComponent().pottoComponent().create()
        }
        return pottoComponent
    }
}
