/*
 * RxJava consumer holding one dialog: each value is cast to Boolean and passed to a dialog method,
 * so a non-null value of another type throws ClassCastException.
 */
package com.fenlera.dialog;

import io.reactivex.functions.Consumer;

public final class PointToTmoneyDialogConsumer implements Consumer {
    public final PointToTmoneyDialog dialog;

    public PointToTmoneyDialogConsumer(PointToTmoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.dialog._lambda$showErrorPopup$0$PointToTmoneyDialog((Boolean)value);
    }
}
