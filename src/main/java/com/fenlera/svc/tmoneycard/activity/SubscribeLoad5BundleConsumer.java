/*
 * Hands each Bundle to the activity's _lambda$subscribe_Load$5$TmoneyCardMainActivity as a side
 * effect, returning nothing, so the item reaching later operators is not replaced by this step.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class SubscribeLoad5BundleConsumer implements Consumer<Bundle> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad5BundleConsumer(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Bundle bundle) throws Exception {
        activity._lambda$subscribe_Load$5$TmoneyCardMainActivity(bundle);
    }
}
