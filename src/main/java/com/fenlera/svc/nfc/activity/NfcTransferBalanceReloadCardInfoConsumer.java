/*
 * Consumer bound to an NfcTransferBalanceReloadActivity rather than NfcTransferBalanceActivity;
 * each NFCHelper.CardInfo it receives goes to
 * _lambda$subscribe$5$NfcTransferBalanceReloadActivity, and the activity reference is fixed at
 * construction.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadCardInfoConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadCardInfoConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$5$NfcTransferBalanceReloadActivity((NFCHelper.CardInfo) obj);
    }
}
