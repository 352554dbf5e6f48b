/*
 * Passes each Boolean from an RxJava stream to
 * _lambda$showSubstractionDialog$1$LoadHandphoneActivity on the stored activity. A non-Boolean
 * item throws ClassCastException before that call.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneActivityShowSubstractionDialogConsumer implements Consumer {
    public final LoadHandphoneActivity activity;

    public LoadHandphoneActivityShowSubstractionDialogConsumer(LoadHandphoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showSubstractionDialog$1$LoadHandphoneActivity((Boolean) o);
    }
}
