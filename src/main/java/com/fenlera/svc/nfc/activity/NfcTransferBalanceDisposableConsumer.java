/*
 * Passes each Disposable it receives to the activity's addDisposable, so any subscription that
 * reports its Disposable here is handed to the activity. Unlike most sibling consumers, its accept
 * declares no checked exception.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceDisposableConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceDisposableConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.addDisposable((Disposable) obj);
    }
}
