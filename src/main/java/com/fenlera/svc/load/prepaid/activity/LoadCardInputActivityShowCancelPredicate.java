/*
 * Stateless RxJava Predicate that casts each item to Boolean and returns the static
 * LoadCardInputActivity._lambda$showCancel$3 result.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class LoadCardInputActivityShowCancelPredicate implements Predicate {
    /**
     * One shared instance suffices because nothing is stored.
     */
    public static final LoadCardInputActivityShowCancelPredicate INSTANCE = new LoadCardInputActivityShowCancelPredicate();

    private LoadCardInputActivityShowCancelPredicate() {
    }

    @Override
    public final boolean test(Object o) throws Exception {
        return LoadCardInputActivity._lambda$showCancel$3((Boolean) o);
    }
}
