/*
 * Generic callback with two outcomes, success and failure, both receiving the same MpaResult
 * subtype.
 */
package com.obsavan.vcms.mobile.callback;

import com.obsavan.vcms.mobile.result.MpaResult;

public interface MpaCallback<T extends MpaResult> {
    void success(final T result);
    void failure(final T result);
}
