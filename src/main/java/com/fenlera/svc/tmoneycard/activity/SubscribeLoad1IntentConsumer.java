/*
 * Passes each Intent to the activity's _lambda$subscribe_Load$1$TmoneyCardMainActivity; holding
 * only the activity, one instance can be reused for any number of items.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class SubscribeLoad1IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad1IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe_Load$1$TmoneyCardMainActivity(intent);
    }
}
