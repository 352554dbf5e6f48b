/*
 * Error handler for the reload activity: the received object is cast to Throwable and passed to
 * _lambda$subscribe$9$NfcTransferBalanceReloadActivity, which decides how the failure is handled.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadErrorConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadErrorConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$9$NfcTransferBalanceReloadActivity((Throwable) obj);
    }
}
