/*
 * Forwards each Intent it is given to the activity's _lambda$subscribe$25$TmoneyCardMainActivity;
 * any exception the handler throws leaves accept and is handled by RxJava.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class Subscribe25IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public Subscribe25IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe$25$TmoneyCardMainActivity(intent);
    }
}
