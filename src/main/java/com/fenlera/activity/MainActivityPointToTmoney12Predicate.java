/*
 * Stateless singleton filter, reached through INSTANCE, that keeps or drops each Boolean item
 * according to MainActivity's static pointToTmoney test numbered 12.
 */
package com.fenlera.activity;

import io.reactivex.functions.Predicate;

public final class MainActivityPointToTmoney12Predicate implements Predicate {
    public static final MainActivityPointToTmoney12Predicate INSTANCE = new MainActivityPointToTmoney12Predicate();

    private MainActivityPointToTmoney12Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainActivity._lambda$pointToTmoney$12((Boolean) obj);
    }
}
