/*
 * Consumer that forwards every Intent to the activity's
 * _lambda$subscribe_Load$2$TmoneyCardMainActivity; a throw from the handler leaves accept and is
 * turned into a stream error by RxJava.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class SubscribeLoad2IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad2IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe_Load$2$TmoneyCardMainActivity(intent);
    }
}
