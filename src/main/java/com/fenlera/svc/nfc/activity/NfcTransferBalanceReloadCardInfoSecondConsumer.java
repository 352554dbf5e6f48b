/*
 * Consumer that routes each NFCHelper.CardInfo to
 * _lambda$subscribe$6$NfcTransferBalanceReloadActivity on the activity stored at construction; it
 * keeps no other state, so instances for the same activity behave identically.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadCardInfoSecondConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadCardInfoSecondConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$6$NfcTransferBalanceReloadActivity((NFCHelper.CardInfo) obj);
    }
}
