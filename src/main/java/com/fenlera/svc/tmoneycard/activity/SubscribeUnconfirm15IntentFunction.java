/*
 * Stateless shared mapper from Intent to String through the static
 * TmoneyCardMainActivity._lambda$subscribe_unconfirm$15, with the same shape as
 * Subscribe27IntentFunction but a separate handler.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class SubscribeUnconfirm15IntentFunction implements Function<Intent, String> {
    public static final SubscribeUnconfirm15IntentFunction INSTANCE = new SubscribeUnconfirm15IntentFunction();

    private SubscribeUnconfirm15IntentFunction() {
    }

    @Override
    public final String apply(Intent intent) throws Exception {
        return TmoneyCardMainActivity._lambda$subscribe_unconfirm$15(intent);
    }
}
