/*
 * Passes each Boolean to the activity's _lambda$subscribe$36$TmoneyCardMainActivity; the handler
 * runs on whatever thread delivers the item, as RxJava consumers do.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

public final class Subscribe36BooleanConsumer implements Consumer<Boolean> {
    public final TmoneyCardMainActivity activity;

    public Subscribe36BooleanConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Boolean aBoolean) throws Exception {
        activity._lambda$subscribe$36$TmoneyCardMainActivity(aBoolean);
    }
}
