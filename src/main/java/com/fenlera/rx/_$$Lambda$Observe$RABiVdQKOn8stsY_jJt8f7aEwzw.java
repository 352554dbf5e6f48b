/*
 * Stateless shared Consumer that casts each received object to Throwable and passes it to
 * Observe._lambda$newNotice$3; any other type raises ClassCastException.
 */
package com.fenlera.rx;

import io.reactivex.functions.Consumer;

public final class _$$Lambda$Observe$RABiVdQKOn8stsY_jJt8f7aEwzw implements Consumer {
    public static final _$$Lambda$Observe$RABiVdQKOn8stsY_jJt8f7aEwzw INSTANCE = new _$$Lambda$Observe$RABiVdQKOn8stsY_jJt8f7aEwzw();

    private _$$Lambda$Observe$RABiVdQKOn8stsY_jJt8f7aEwzw() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Observe._lambda$newNotice$3((Throwable) obj);
    }
}
