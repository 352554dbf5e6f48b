/*
 * Retry decision shaped for RxJava's retry(BiPredicate): given the attempt count and the error,
 * the activity's _lambda$subscribe$44$TmoneyCardMainActivity returns true to resubscribe or false
 * to pass the error on.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.BiPredicate;

public final class Subscribe44CountErrorPredicate implements BiPredicate<Integer, Throwable> {
    public final TmoneyCardMainActivity activity;

    public Subscribe44CountErrorPredicate(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Integer integer, Throwable throwable) throws Exception {
        return activity._lambda$subscribe$44$TmoneyCardMainActivity(integer, throwable);
    }
}
