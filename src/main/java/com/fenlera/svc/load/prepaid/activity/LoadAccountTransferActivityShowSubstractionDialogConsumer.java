/*
 * Hands each Boolean item from an RxJava stream to
 * _lambda$showSubstractionDialog$1$LoadAccountTransferActivity on the activity fixed at
 * construction. A non-Boolean item throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadAccountTransferActivityShowSubstractionDialogConsumer implements Consumer {
    public final LoadAccountTransferActivity activity;

    public LoadAccountTransferActivityShowSubstractionDialogConsumer(LoadAccountTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showSubstractionDialog$1$LoadAccountTransferActivity((Boolean) o);
    }
}
