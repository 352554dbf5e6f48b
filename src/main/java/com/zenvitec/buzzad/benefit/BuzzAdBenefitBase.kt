/*
 * Holds one process-wide BuzzAdBenefitBase, built by init from a component that fills in config
 * and core through field injection as soon as the object is constructed. getInstance hands back
 * that object and throws IllegalStateException until init has run, so init must be called first.
 */
package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.cyvinix.const_

import javax.inject.Inject

class BuzzAdBenefitBase constructor(val benefitBaseComponent: BuzzAdBenefitBaseComponent) {
    @Inject
    lateinit var config: BuzzAdBenefitBaseConfig
    @Inject
    lateinit var core: BuzzAdBenefitCore
    var launcher: Launcher = DefaultLauncher()

    companion object {
        @JvmField
        var instance: BuzzAdBenefitBase? = null

        @JvmStatic
        fun getInstance(): BuzzAdBenefitBase {
            return instance ?: throw IllegalStateException(const_.S1(2154))
        }

        @JvmStatic
        fun init(buzzAdBenefitBaseComponent: BuzzAdBenefitBaseComponent) {
            // Later init calls are ignored, so the first component passed in wins.
            if (instance == null) {
                instance = BuzzAdBenefitBase(buzzAdBenefitBaseComponent)
            }
        }
    }

    init {
        benefitBaseComponent.inject(this)
    }
}
