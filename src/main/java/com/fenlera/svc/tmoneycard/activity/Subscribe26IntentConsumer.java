/*
 * Consumer that hands every Intent to the activity's _lambda$subscribe$26$TmoneyCardMainActivity;
 * it holds no state beyond the activity reference, so one instance can serve a whole stream.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class Subscribe26IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public Subscribe26IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe$26$TmoneyCardMainActivity(intent);
    }
}
