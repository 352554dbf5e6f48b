/*
 * Payment callback with three notifications (ready, completed, aborted), each carrying the same
 * MpaPaymentResult subtype.
 */
package com.obsavan.vcms.mobile.callback;

import com.obsavan.vcms.mobile.result.MpaPaymentResult;

public interface MpaPaymentCallback<T extends MpaPaymentResult> {
    void transactionReady(final T result);
    void transactionCompleted(final T result);
    void transactionAborted(final T result);
}
