/*
 * Passes every Intent to the activity's _lambda$subscribe_unconfirm$14$TmoneyCardMainActivity; its
 * reference keeps the activity reachable for as long as a stream holds this consumer.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm14IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm14IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe_unconfirm$14$TmoneyCardMainActivity(intent);
    }
}
