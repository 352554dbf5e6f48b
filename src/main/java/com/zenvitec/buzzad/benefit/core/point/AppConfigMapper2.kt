/*
 * Adapts a point-library PointAppConfig into BuzzAdPointConfig by copying its minimum redeem
 * amount, auto-redeem flag and point rate, for use in an RxJava map.
 */
package com.zenvitec.buzzad.benefit.core.point

import com.zenvitec.lib.point.domain.model.PointAppConfig

import io.reactivex.functions.Function

internal object AppConfigMapper : Function<PointAppConfig, BuzzAdPointConfig> {
    override fun apply(config: PointAppConfig): BuzzAdPointConfig {
        return BuzzAdPointConfig(config.minRedeemAmount, config.autoRedeem, config.pointRate)
    }
}
