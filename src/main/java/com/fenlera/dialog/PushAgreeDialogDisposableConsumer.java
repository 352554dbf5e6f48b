package com.fenlera.dialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Receives a Disposable and adds it to the dialog's disposables, which onDestroy clears.
 */
public final class PushAgreeDialogDisposableConsumer implements Consumer {
    public final PushAgreeDialog dialog;

    public PushAgreeDialogDisposableConsumer(PushAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object value) {
        this.dialog.addDisposable((Disposable) value);
    }
}
