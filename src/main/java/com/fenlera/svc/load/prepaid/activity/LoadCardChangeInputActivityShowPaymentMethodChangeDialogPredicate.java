/*
 * Stateless RxJava Predicate whose test casts the item to Boolean and returns the static
 * LoadCardChangeInputActivity._lambda$showPaymentMethodChangeDialog$1 result for it.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class LoadCardChangeInputActivityShowPaymentMethodChangeDialogPredicate implements Predicate {
    /**
     * Because the class keeps no fields, the private constructor leaves this single instance
     * shared by all streams.
     */
    public static final LoadCardChangeInputActivityShowPaymentMethodChangeDialogPredicate INSTANCE = new LoadCardChangeInputActivityShowPaymentMethodChangeDialogPredicate();

    private LoadCardChangeInputActivityShowPaymentMethodChangeDialogPredicate() {
    }

    @Override
    public final boolean test(Object o) throws Exception {
        return LoadCardChangeInputActivity._lambda$showPaymentMethodChangeDialog$1((Boolean) o);
    }
}
