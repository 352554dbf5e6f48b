/*
 * Immutable point settings taken from the app config; toString joins constant text fragments with
 * each field value, in declaration order.
 */
package com.zenvitec.buzzad.benefit.core.point

import com.cyvinix.const_

data class BuzzAdPointConfig(
        val minRedeemAmount: Int,
        val autoRedeem: Boolean,
        val pointRate: Int
) {
    override fun toString(): String {
        return const_.S1(2772) + minRedeemAmount + const_.S1(2773) + autoRedeem + const_.S1(2774) + pointRate + const_.S1(2775)
    }
}
