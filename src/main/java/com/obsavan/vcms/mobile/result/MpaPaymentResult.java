/*
 * Payment outcome typed by MpaPaymentErrorType. It builds on MpaPaymentCondition rather than
 * directly on MpaResult.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.callback.type.MpaPaymentErrorType;
import com.obsavan.vcms.mobile.result.internal.MpaPaymentCondition;

public interface MpaPaymentResult extends MpaPaymentCondition
{
    MpaPaymentErrorType getResultType();
}
