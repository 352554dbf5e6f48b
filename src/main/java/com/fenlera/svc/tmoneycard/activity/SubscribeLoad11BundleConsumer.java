/*
 * Hands each Bundle to the activity's _lambda$subscribe_Load$11$TmoneyCardMainActivity; the
 * handler receives the very object upstream produced, not a copy.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class SubscribeLoad11BundleConsumer implements Consumer<Bundle> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad11BundleConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Bundle bundle) throws Exception {
        activity._lambda$subscribe_Load$11$TmoneyCardMainActivity(bundle);
    }
}
