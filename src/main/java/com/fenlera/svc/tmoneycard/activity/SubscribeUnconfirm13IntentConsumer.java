/*
 * Forwards each Intent to the activity's _lambda$subscribe_unconfirm$13$TmoneyCardMainActivity,
 * adding no logic of its own, so any change to what happens belongs in that handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class SubscribeUnconfirm13IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm13IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe_unconfirm$13$TmoneyCardMainActivity(intent);
    }
}
