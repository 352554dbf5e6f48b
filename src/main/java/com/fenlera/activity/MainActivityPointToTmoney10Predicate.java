/*
 * Stateless singleton filter that keeps or drops each Boolean item according to the result of
 * MainActivity's static pointToTmoney test numbered 10.
 */
package com.fenlera.activity;

import io.reactivex.functions.Predicate;

public final class MainActivityPointToTmoney10Predicate implements Predicate {
    public static final MainActivityPointToTmoney10Predicate INSTANCE = new MainActivityPointToTmoney10Predicate();

    private MainActivityPointToTmoney10Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainActivity._lambda$pointToTmoney$10((Boolean) obj);
    }
}
