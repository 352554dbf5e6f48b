/*
 * Forwards each NFCHelper.CardInfo to _lambda$subscribe$4$NfcTransferBalanceReloadActivity on the
 * bound activity. It is one of several CardInfo consumers for that activity, each calling a
 * different handler, so the class chosen decides which handler runs.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class NfcTransferBalanceReloadCardInfoFollowUpConsumer implements Consumer {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadCardInfoFollowUpConsumer(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$subscribe$4$NfcTransferBalanceReloadActivity((NFCHelper.CardInfo) obj);
    }
}
