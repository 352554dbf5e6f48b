/*
 * Consumer that hands each emitted Bundle to _lambda$subscribe$7$NfcTransferBalanceActivity on the
 * activity given to the constructor; an item that is not a Bundle throws ClassCastException.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceBundleConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceBundleConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$7$NfcTransferBalanceActivity((Bundle) obj);
    }
}
