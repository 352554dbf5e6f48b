/*
 * Hands each String to the activity's _lambda$subscribe_unconfirm$23$TmoneyCardMainActivity,
 * holding nothing but the activity reference, so one instance serves a whole stream.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm23StringConsumer implements Consumer<String> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm23StringConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(String s) throws Exception {
        activity._lambda$subscribe_unconfirm$23$TmoneyCardMainActivity(s);
    }
}
