/*
 * Consumer that delivers each Intent to _lambda$subscribe$0$NfcTransferBalanceActivity on the
 * activity given to the constructor; the cast means only Intent items may reach it, and anything
 * else throws ClassCastException.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceIntentConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceIntentConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$0$NfcTransferBalanceActivity((Intent) obj);
    }
}
