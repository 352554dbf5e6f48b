/*
 * RxJava Consumer that casts each item to Boolean and calls
 * _lambda$onReceivedPointError$0$LoadCardInputActivity on the activity fixed at construction.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardInputActivityReceivedPointErrorConsumer implements Consumer {
    public final LoadCardInputActivity activity;

    public LoadCardInputActivityReceivedPointErrorConsumer(LoadCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // A null item passes the cast unchanged.
        activity._lambda$onReceivedPointError$0$LoadCardInputActivity((Boolean) o);
    }
}
