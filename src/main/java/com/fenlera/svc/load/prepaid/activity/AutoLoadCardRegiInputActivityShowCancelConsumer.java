/*
 * Relays each Boolean from an RxJava stream to _lambda$showCancel$2$AutoLoadCardRegiInputActivity
 * on the activity given to the constructor.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class AutoLoadCardRegiInputActivityShowCancelConsumer implements Consumer {
    public final AutoLoadCardRegiInputActivity activity;

    public AutoLoadCardRegiInputActivityShowCancelConsumer(AutoLoadCardRegiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The cast throws ClassCastException for any non-Boolean item.
        activity._lambda$showCancel$2$AutoLoadCardRegiInputActivity((Boolean) o);
    }
}
