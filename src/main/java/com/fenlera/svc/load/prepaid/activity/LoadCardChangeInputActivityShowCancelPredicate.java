/*
 * Stateless RxJava Predicate that answers each test by casting the item to Boolean and returning
 * the static LoadCardChangeInputActivity._lambda$showCancel$3 result.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class LoadCardChangeInputActivityShowCancelPredicate implements Predicate {
    /**
     * With no state, one shared instance serves every caller.
     */
    public static final LoadCardChangeInputActivityShowCancelPredicate INSTANCE = new LoadCardChangeInputActivityShowCancelPredicate();

    private LoadCardChangeInputActivityShowCancelPredicate() {
    }

    @Override
    public final boolean test(Object o) throws Exception {
        return LoadCardChangeInputActivity._lambda$showCancel$3((Boolean) o);
    }
}
