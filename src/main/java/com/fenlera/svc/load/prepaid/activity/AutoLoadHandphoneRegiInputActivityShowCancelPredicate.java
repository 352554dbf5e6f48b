/*
 * Stateless RxJava Predicate that decides each item by casting it to Boolean and returning the
 * static AutoLoadHandphoneRegiInputActivity._lambda$showCancel$1 result.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class AutoLoadHandphoneRegiInputActivityShowCancelPredicate implements Predicate {
    /**
     * The private constructor leaves this as the only instance, shared by all callers.
     */
    public static final AutoLoadHandphoneRegiInputActivityShowCancelPredicate INSTANCE = new AutoLoadHandphoneRegiInputActivityShowCancelPredicate();

    private AutoLoadHandphoneRegiInputActivityShowCancelPredicate() {
    }

    @Override
    public final boolean test(Object o) throws Exception {
        return AutoLoadHandphoneRegiInputActivity._lambda$showCancel$1((Boolean) o);
    }
}
