/*
 * RxJava Consumer that passes each item, cast to Boolean, to
 * _lambda$showPaymentMethodChangeDialog$2$LoadCardChangeInputActivity on the activity it holds. A
 * non-Boolean item throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardChangeInputActivityShowPaymentMethodChangeDialogConsumer implements Consumer {
    public final LoadCardChangeInputActivity activity;

    public LoadCardChangeInputActivityShowPaymentMethodChangeDialogConsumer(LoadCardChangeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showPaymentMethodChangeDialog$2$LoadCardChangeInputActivity((Boolean) o);
    }
}
