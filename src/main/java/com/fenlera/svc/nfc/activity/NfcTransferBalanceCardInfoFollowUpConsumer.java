/*
 * Consumer that passes each NFCHelper.CardInfo to _lambda$subscribe$4$NfcTransferBalanceActivity.
 * NfcTransferBalanceCardInfoConsumer calls a different handler, so swapping the two changes which
 * activity method handles the card data.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceCardInfoFollowUpConsumer implements Consumer {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceCardInfoFollowUpConsumer(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$4$NfcTransferBalanceActivity((NFCHelper.CardInfo) obj);
    }
}
