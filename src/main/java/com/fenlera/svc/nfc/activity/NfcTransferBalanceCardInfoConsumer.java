/*
 * Consumer that forwards each NFCHelper.CardInfo to _lambda$subscribe$2$NfcTransferBalanceActivity
 * on the activity captured in the constructor; the activity method does all the work, and this
 * object keeps no state beyond that reference.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceCardInfoConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceCardInfoConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$2$NfcTransferBalanceActivity((NFCHelper.CardInfo) obj);
    }
}
