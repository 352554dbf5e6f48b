/*
 * Stateless singleton filter that decides whether each Boolean item passes by calling
 * MainActivity's static pointToTmoney test numbered 8.
 */
package com.fenlera.activity;

import io.reactivex.functions.Predicate;

public final class MainActivityPointToTmoney8Predicate implements Predicate {
    public static final MainActivityPointToTmoney8Predicate INSTANCE = new MainActivityPointToTmoney8Predicate();

    private MainActivityPointToTmoney8Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainActivity._lambda$pointToTmoney$8((Boolean) obj);
    }
}
