/*
 * Mapping step for the reload activity: each NFCHelper.CardInfo is replaced downstream by the
 * value _lambda$subscribe$7$NfcTransferBalanceReloadActivity returns, so that method, not this
 * class, sets the output type.
 */
package com.fenlera.svc.nfc.activity;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceReloadCardInfoFunction implements Function {
    public final NfcTransferBalanceReloadActivity activity;

    public NfcTransferBalanceReloadCardInfoFunction(NfcTransferBalanceReloadActivity nfcTransferBalanceReloadActivity) {
        this.activity = nfcTransferBalanceReloadActivity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.activity._lambda$subscribe$7$NfcTransferBalanceReloadActivity((NFCHelper.CardInfo) obj);
    }
}
