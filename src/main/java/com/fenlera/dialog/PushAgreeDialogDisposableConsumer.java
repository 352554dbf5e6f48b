package com.fenlera.dialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Receives a Disposable and passes it on with the dialog.
 */
public final class PushAgreeDialogDisposableConsumer implements Consumer {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogDisposableConsumer(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object value) {
        // Unlike the sibling consumers, this calls a static PushAgreeDialog method and passes the
        // dialog explicitly.
        PushAgreeDialog._lambda$braefjEYiRJMq2b_FNB043Y1zhI(this.dialog, (Disposable) value);
    }
}
