/*
 * RxJava Consumer that sends each item, cast to Boolean, to
 * _lambda$showErrorDialog$0$LoadAccountTransferActivity on the stored activity. Items of another
 * type throw ClassCastException before that call.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadAccountTransferActivityShowErrorDialogConsumer implements Consumer {
    public final LoadAccountTransferActivity activity;

    public LoadAccountTransferActivityShowErrorDialogConsumer(LoadAccountTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showErrorDialog$0$LoadAccountTransferActivity((Boolean) o);
    }
}
