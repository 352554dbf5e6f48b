/*
 * Consumer that sends each Intent to _lambda$subscribe$0$NfcTransferBalanceReloadActivity. It
 * differs from NfcTransferBalanceReloadIntentConsumer only in the handler it calls, index 0 rather
 * than 1.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadInitConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadInitConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$0$NfcTransferBalanceReloadActivity((Intent) obj);
    }
}
