/*
 * String predicate answered by the activity's _lambda$subscribe$39$TmoneyCardMainActivity; unlike
 * the shared static predicates beside it, it needs an activity instance because its handler is an
 * instance method.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Predicate;

public final class Subscribe39StringPredicate implements Predicate<String> {
    public final TmoneyCardMainActivity activity;

    public Subscribe39StringPredicate(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(String s) throws Exception {
        return activity._lambda$subscribe$39$TmoneyCardMainActivity(s);
    }
}
