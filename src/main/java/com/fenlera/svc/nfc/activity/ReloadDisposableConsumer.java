/*
 * Passes each Disposable it receives to addDisposable on the NfcTransferBalanceReloadActivity,
 * mirroring NfcTransferBalanceDisposableConsumer for the other activity; its accept declares no
 * checked exception.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ReloadDisposableConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public ReloadDisposableConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.addDisposable((Disposable) obj);
    }
}
