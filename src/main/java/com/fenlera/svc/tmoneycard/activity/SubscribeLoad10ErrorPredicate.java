/*
 * Retry test for the retry(BiPredicate) form: the activity's
 * _lambda$subscribe_Load$10$TmoneyCardMainActivity gets the attempt number and the error and
 * returns true to subscribe again.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.BiPredicate;

public final class SubscribeLoad10ErrorPredicate implements BiPredicate<Integer, Throwable> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad10ErrorPredicate(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Integer value, Throwable throwable) throws Exception {
        return activity._lambda$subscribe_Load$10$TmoneyCardMainActivity(value, throwable);
    }
}
