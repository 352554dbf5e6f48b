/*
 * Error consumer forwarding a Throwable to the activity's
 * _lambda$subscribe_unconfirm$24$TmoneyCardMainActivity; under the Observable contract it is
 * called at most once per subscription, and nothing follows it.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm24ErrorConsumer implements Consumer<Throwable> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm24ErrorConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        activity._lambda$subscribe_unconfirm$24$TmoneyCardMainActivity(throwable);
    }
}
