package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.buzzad.benefit.pop.message.DefaultPopPedometerMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView

/** Settings of the pop's pedometer mode: its preview view, when to show it, and its icon. */
class PedometerConfig(
    val pedometerMessageViewClass: Class<out PopPedometerMessageView> = DefaultPopPedometerMessageView::class.java,
    val pedometerMessageViewVisibleThreshold: Float = 0.0f,
    val popIconBackgroundColor: Int = 0,
    val popIconRewardIconResId: Int = 0,
)
