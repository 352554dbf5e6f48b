/*
 * Forwards each Intent to the activity's _lambda$subscribe_Load$0$TmoneyCardMainActivity, a
 * side-effect step that cannot replace the item, since a Consumer returns nothing.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class SubscribeLoad0IntentConsumer implements Consumer<Intent> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad0IntentConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Intent intent) throws Exception {
        activity._lambda$subscribe_Load$0$TmoneyCardMainActivity(intent);
    }
}
