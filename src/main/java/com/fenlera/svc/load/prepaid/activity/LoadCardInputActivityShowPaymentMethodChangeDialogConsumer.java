/*
 * RxJava Consumer that hands each item, cast to Boolean, to
 * _lambda$showPaymentMethodChangeDialog$2$LoadCardInputActivity on its activity. Items of another
 * type throw ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardInputActivityShowPaymentMethodChangeDialogConsumer implements Consumer {
    public final LoadCardInputActivity activity;

    public LoadCardInputActivityShowPaymentMethodChangeDialogConsumer(LoadCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showPaymentMethodChangeDialog$2$LoadCardInputActivity((Boolean) o);
    }
}
