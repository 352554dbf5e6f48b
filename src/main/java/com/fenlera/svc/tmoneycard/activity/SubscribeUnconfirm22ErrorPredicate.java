/*
 * Decides retries for RxJava's retry(BiPredicate): the attempt count and the error go to the
 * activity's _lambda$subscribe_unconfirm$22$TmoneyCardMainActivity, and true resubscribes to the
 * source while false ends with the error.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.BiPredicate;

public final class SubscribeUnconfirm22ErrorPredicate implements BiPredicate<Integer, Throwable> {
    public final TmoneyCardMainActivity activity;

    public SubscribeUnconfirm22ErrorPredicate(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Integer value, Throwable throwable) throws Exception {
        return activity._lambda$subscribe_unconfirm$22$TmoneyCardMainActivity(value, throwable);
    }
}
