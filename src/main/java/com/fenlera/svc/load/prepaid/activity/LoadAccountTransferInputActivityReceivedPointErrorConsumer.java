/*
 * RxJava Consumer that casts each item to Boolean and calls
 * _lambda$onReceivedPointError$0$LoadAccountTransferInputActivity on its stored activity. A null
 * item passes the cast and arrives as null.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadAccountTransferInputActivityReceivedPointErrorConsumer implements Consumer {
    public final LoadAccountTransferInputActivity activity;

    public LoadAccountTransferInputActivityReceivedPointErrorConsumer(LoadAccountTransferInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$onReceivedPointError$0$LoadAccountTransferInputActivity((Boolean) o);
    }
}
