/*
 * Consumer that passes each item, uncast and of any type, to
 * _lambda$subscribe$11$NfcTransferBalanceActivity, so unlike its siblings it cannot fail on a type
 * cast itself.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceObjectConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceObjectConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$11$NfcTransferBalanceActivity(obj);
    }
}
