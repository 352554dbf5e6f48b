/*
 * Consumer that passes each Bundle to _lambda$subscribe$5$NfcTransferBalanceActivity on the
 * activity set in the constructor; the Bundle cast throws ClassCastException for any other item.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceResultConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceResultConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$5$NfcTransferBalanceActivity((Bundle) obj);
    }
}
