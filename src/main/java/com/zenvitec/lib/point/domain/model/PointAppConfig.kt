/*
 * Domain form of the app configuration, adding a point rate.
 */
package com.zenvitec.lib.point.domain.model

data class PointAppConfig(
        val minRedeemAmount: Int,
        val autoRedeem: Boolean,
        val pointRate: Int
)
