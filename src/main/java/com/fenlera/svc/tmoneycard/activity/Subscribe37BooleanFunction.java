/*
 * Turns a Boolean into an ObservableSource of unknown element type via the activity's
 * _lambda$subscribe$37$TmoneyCardMainActivity; the wildcard lets the handler return any source for
 * a flattening operator to subscribe to.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class Subscribe37BooleanFunction implements Function<Boolean, ObservableSource<?>> {
    public final TmoneyCardMainActivity activity;

    public Subscribe37BooleanFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ObservableSource<?> apply(Boolean aBoolean) throws Exception {
        return activity._lambda$subscribe$37$TmoneyCardMainActivity(aBoolean);
    }
}
