/*
 * Error handler that casts its argument to Throwable and passes it to
 * _lambda$subscribe$12$NfcTransferBalanceActivity. NfcTransferBalanceErrorConsumer calls a
 * separate handler, so the two are not interchangeable.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceThrowableConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceThrowableConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$12$NfcTransferBalanceActivity((Throwable) obj);
    }
}
