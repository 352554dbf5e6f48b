/*
 * Bundle test delegated to the activity's _lambda$subscribe_Load$6$TmoneyCardMainActivity; used in
 * a filter, a Bundle for which it returns false is dropped and never reaches later steps.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import io.reactivex.functions.Predicate;

public final class SubscribeLoad6BundlePredicate implements Predicate<Bundle> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad6BundlePredicate(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Bundle bundle) throws Exception {
        return activity._lambda$subscribe_Load$6$TmoneyCardMainActivity(bundle);
    }
}
