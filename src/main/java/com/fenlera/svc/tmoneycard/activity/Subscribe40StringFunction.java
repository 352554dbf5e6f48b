/*
 * Stateless shared mapper from String to Intent, delegating to the static
 * TmoneyCardMainActivity._lambda$subscribe$40; its types run opposite to
 * Subscribe27IntentFunction's Intent-to-String mapping.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class Subscribe40StringFunction implements Function<String, Intent> {
    public static final Subscribe40StringFunction INSTANCE = new Subscribe40StringFunction();

    private Subscribe40StringFunction() {
    }

    @Override
    public final Intent apply(String intentStr) throws Exception {
        return TmoneyCardMainActivity._lambda$subscribe$40(intentStr);
    }
}
