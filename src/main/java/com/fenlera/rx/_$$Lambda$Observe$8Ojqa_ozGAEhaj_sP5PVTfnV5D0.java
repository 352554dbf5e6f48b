/*
 * Stateless shared Consumer that casts each received object to Throwable and passes it to
 * Observe._lambda$newAlarm$1; any other type raises ClassCastException.
 */
package com.fenlera.rx;

import io.reactivex.functions.Consumer;

public final class _$$Lambda$Observe$8Ojqa_ozGAEhaj_sP5PVTfnV5D0 implements Consumer {
    public static final _$$Lambda$Observe$8Ojqa_ozGAEhaj_sP5PVTfnV5D0 INSTANCE = new _$$Lambda$Observe$8Ojqa_ozGAEhaj_sP5PVTfnV5D0();

    private _$$Lambda$Observe$8Ojqa_ozGAEhaj_sP5PVTfnV5D0() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Observe._lambda$newAlarm$1((Throwable) obj);
    }
}
