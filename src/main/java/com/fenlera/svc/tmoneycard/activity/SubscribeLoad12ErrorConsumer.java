/*
 * Forwards a Throwable to the activity's _lambda$subscribe_Load$12$TmoneyCardMainActivity; as an
 * error callback it runs at most once per subscription, after which the stream has ended.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

public final class SubscribeLoad12ErrorConsumer implements Consumer<Throwable> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad12ErrorConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        activity._lambda$subscribe_Load$12$TmoneyCardMainActivity(throwable);
    }
}
