/*
 * Error handler that casts the received object to Throwable and passes it to
 * _lambda$subscribe$3$NfcTransferBalanceActivity on the bound activity; it adds no handling of its
 * own.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceErrorConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceErrorConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$3$NfcTransferBalanceActivity((Throwable) obj);
    }
}
