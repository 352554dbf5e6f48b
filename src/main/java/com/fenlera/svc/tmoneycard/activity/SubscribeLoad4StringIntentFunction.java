/*
 * Converts an Intent into a Bundle through the activity's
 * _lambda$subscribe_Load$4$TmoneyCardMainActivity, passing first the String fixed at construction,
 * so every Bundle from one instance is built with the same text.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.functions.Function;

public final class SubscribeLoad4StringIntentFunction implements Function<Intent, Bundle> {
    public final TmoneyCardMainActivity activity;
    public final String text;

    public SubscribeLoad4StringIntentFunction(TmoneyCardMainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final Bundle apply(Intent intent) throws Exception {
        return activity._lambda$subscribe_Load$4$TmoneyCardMainActivity(text, intent);
    }
}
