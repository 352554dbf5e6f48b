/*
 * Stateless shared Boolean predicate backed by the static
 * TmoneyCardMainActivity._lambda$subscribe$33; in a filter, a false result drops the value.
 */
package com.fenlera.svc.tmoneycard.activity;

import io.reactivex.functions.Predicate;

public final class Subscribe33BooleanPredicate implements Predicate<Boolean> {
    public static final Subscribe33BooleanPredicate INSTANCE = new Subscribe33BooleanPredicate();

    private Subscribe33BooleanPredicate() {
    }

    @Override
    public final boolean test(Boolean aBoolean) throws Exception {
        return TmoneyCardMainActivity._lambda$subscribe$33(aBoolean);
    }
}
