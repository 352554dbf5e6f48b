package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

/** Today's step count reported by the pedometer. */
data class PedometerStepEvent(val count: Long) : RxEvent()
