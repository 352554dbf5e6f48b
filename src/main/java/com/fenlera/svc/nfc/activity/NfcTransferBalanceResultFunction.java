/*
 * Mapping step that replaces each Bundle downstream with the value returned by
 * _lambda$subscribe$10$NfcTransferBalanceActivity on the bound activity, so that method fixes the
 * type of the next stage.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceResultFunction implements Function {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceResultFunction(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.activity._lambda$subscribe$10$NfcTransferBalanceActivity((Bundle) obj);
    }
}
