/*
 * Maps a Bundle to an untyped Object through the activity's
 * _lambda$subscribe_Load$7$TmoneyCardMainActivity; the Object result type means later steps must
 * cast or check what they receive.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import io.reactivex.functions.Function;

public final class SubscribeLoad7BundleFunction implements Function<Bundle, Object> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad7BundleFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Bundle bundle) throws Exception {
        return activity._lambda$subscribe_Load$7$TmoneyCardMainActivity(bundle);
    }
}
