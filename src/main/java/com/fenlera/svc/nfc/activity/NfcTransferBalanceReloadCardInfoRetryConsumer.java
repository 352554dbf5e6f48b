/*
 * Consumer that hands each NFCHelper.CardInfo to
 * _lambda$subscribe$3$NfcTransferBalanceReloadActivity. It shares its input type with the other
 * reload CardInfo consumers but targets its own handler, and a non-CardInfo item throws
 * ClassCastException.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadCardInfoRetryConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadCardInfoRetryConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$3$NfcTransferBalanceReloadActivity((NFCHelper.CardInfo) obj);
    }
}
