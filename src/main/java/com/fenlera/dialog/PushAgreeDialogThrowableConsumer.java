/*
 * RxJava consumer holding one dialog: each value is cast to Throwable and passed to a dialog
 * method, so the dialog decides how the error is handled.
 */
package com.fenlera.dialog;

import io.reactivex.functions.Consumer;

public final class PushAgreeDialogThrowableConsumer implements Consumer {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogThrowableConsumer(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.dialog._lambda$onConnectionSuccess$3$PushAgreeDialog((Throwable)value);
    }
}
