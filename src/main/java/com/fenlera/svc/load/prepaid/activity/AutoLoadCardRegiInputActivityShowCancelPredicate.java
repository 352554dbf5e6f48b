/*
 * Stateless RxJava Predicate whose test casts the item to Boolean and returns what the static
 * AutoLoadCardRegiInputActivity._lambda$showCancel$1 returns.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class AutoLoadCardRegiInputActivityShowCancelPredicate implements Predicate {
    /**
     * With no fields to hold state, this one shared instance can serve every stream.
     */
    public static final AutoLoadCardRegiInputActivityShowCancelPredicate INSTANCE = new AutoLoadCardRegiInputActivityShowCancelPredicate();

    private AutoLoadCardRegiInputActivityShowCancelPredicate() {
    }

    @Override
    public final boolean test(Object o) throws Exception {
        return AutoLoadCardRegiInputActivity._lambda$showCancel$1((Boolean) o);
    }
}
