/*
 * Stateless shared mapper from Intent to String; the work is done by the static
 * TmoneyCardMainActivity._lambda$subscribe$27, so no activity instance is held.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class Subscribe27IntentFunction implements Function<Intent, String> {
    public static final Subscribe27IntentFunction INSTANCE = new Subscribe27IntentFunction();

    private Subscribe27IntentFunction() {
    }

    @Override
    public final String apply(Intent intent) throws Exception {
        return TmoneyCardMainActivity._lambda$subscribe$27(intent);
    }
}
