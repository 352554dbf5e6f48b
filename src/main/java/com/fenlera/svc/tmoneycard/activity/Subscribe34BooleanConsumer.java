/*
 * Forwards each Boolean from a stream to the activity's
 * _lambda$subscribe$34$TmoneyCardMainActivity, holding no state of its own beyond the activity
 * reference.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

public final class Subscribe34BooleanConsumer implements Consumer<Boolean> {
    public final TmoneyCardMainActivity activity;

    public Subscribe34BooleanConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Boolean aBoolean) throws Exception {
        activity._lambda$subscribe$34$TmoneyCardMainActivity(aBoolean);
    }
}
