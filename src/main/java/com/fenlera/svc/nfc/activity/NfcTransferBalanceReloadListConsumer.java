/*
 * Consumer that casts each item to a raw ArrayList and gives it to
 * _lambda$subscribe$8$NfcTransferBalanceReloadActivity; the element type is not checked here, so
 * the handler receives whatever the list holds.
 */
package com.fenlera.svc.nfc.activity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class NfcTransferBalanceReloadListConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadListConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$8$NfcTransferBalanceReloadActivity((ArrayList) obj);
    }
}
