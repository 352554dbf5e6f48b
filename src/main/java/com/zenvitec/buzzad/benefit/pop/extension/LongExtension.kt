/*
 * Formats a Long with a DecimalFormat whose pattern comes from const_.S2.
 */
package com.zenvitec.buzzad.benefit.pop.extension

import com.cyvinix.const_

import java.text.DecimalFormat

internal fun Long.toFormattedNumberString(): String {
    return DecimalFormat(const_.S2(4374)).format(this)
}
