/*
 * Relays each Boolean from an RxJava stream to _lambda$showCancel$4$LoadCardInputActivity on the
 * stored activity. A non-Boolean item throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardInputActivityShowCancelConsumer implements Consumer {
    public final LoadCardInputActivity activity;

    public LoadCardInputActivityShowCancelConsumer(LoadCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showCancel$4$LoadCardInputActivity((Boolean) o);
    }
}
