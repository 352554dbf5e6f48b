/*
 * Marker subtype of MpaResult that declares no members of its own.
 */
package com.obsavan.vcms.mobile.result.internal;

import com.obsavan.vcms.mobile.result.MpaResult;

public interface MpaPaymentCondition extends MpaResult {
}
