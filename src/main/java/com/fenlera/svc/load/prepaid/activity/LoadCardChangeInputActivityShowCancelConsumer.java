/*
 * Relays each Boolean from an RxJava stream to _lambda$showCancel$4$LoadCardChangeInputActivity on
 * the activity given to the constructor.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardChangeInputActivityShowCancelConsumer implements Consumer {
    public final LoadCardChangeInputActivity activity;

    public LoadCardChangeInputActivityShowCancelConsumer(LoadCardChangeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The cast throws ClassCastException for any non-Boolean item.
        activity._lambda$showCancel$4$LoadCardChangeInputActivity((Boolean) o);
    }
}
