/*
 * Stateless RxJava Predicate whose test casts the item to Boolean and returns the static
 * LoadCardInputActivity._lambda$showPaymentMethodChangeDialog$1 result.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class LoadCardInputActivityShowPaymentMethodChangeDialogPredicate implements Predicate {
    /**
     * The private constructor keeps this the single instance, which all streams can share because
     * it holds no fields.
     */
    public static final LoadCardInputActivityShowPaymentMethodChangeDialogPredicate INSTANCE = new LoadCardInputActivityShowPaymentMethodChangeDialogPredicate();

    private LoadCardInputActivityShowPaymentMethodChangeDialogPredicate() {
    }

    @Override
    public final boolean test(Object o) throws Exception {
        return LoadCardInputActivity._lambda$showPaymentMethodChangeDialog$1((Boolean) o);
    }
}
