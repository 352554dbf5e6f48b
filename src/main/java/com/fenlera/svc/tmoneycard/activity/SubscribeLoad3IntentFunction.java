/*
 * Converts an Intent into a Bundle using the activity's
 * _lambda$subscribe_Load$3$TmoneyCardMainActivity; RxJava 2 rejects a null from map, so the
 * handler has to return a Bundle.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.functions.Function;

public final class SubscribeLoad3IntentFunction implements Function<Intent, Bundle> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad3IntentFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bundle apply(Intent intent) throws Exception {
        return activity._lambda$subscribe_Load$3$TmoneyCardMainActivity(intent);
    }
}
