package com.obsavan.vcms.mobile.callback;

import com.obsavan.vcms.mobile.result.MpaPaymentResult;

/**
 * Adds no methods, so an implementation also satisfies MpaPaymentCallback<T> and can be passed
 * wherever that is expected.
 */
public interface MpaContactlessPaymentCallback<T extends MpaPaymentResult> extends MpaPaymentCallback<T> {
    // The signature is identical to MpaPaymentCallback signature but is for contactless.
}
