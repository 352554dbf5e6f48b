/*
 * Consumer that sends each Intent to _lambda$subscribe$1$NfcTransferBalanceReloadActivity on the
 * bound activity; items that are not Intents fail the cast with ClassCastException before the
 * activity is reached.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadIntentConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadIntentConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$1$NfcTransferBalanceReloadActivity((Intent) obj);
    }
}
