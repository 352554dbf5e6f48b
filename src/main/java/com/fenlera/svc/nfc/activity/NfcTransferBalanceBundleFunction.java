/*
 * Mapping step that replaces each Bundle downstream with whatever
 * _lambda$subscribe$8$NfcTransferBalanceActivity returns on the bound activity; a non-Bundle input
 * fails the cast with ClassCastException before the activity is called.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceBundleFunction implements Function {
    public final NfcTransferBalanceActivity activity;

    public NfcTransferBalanceBundleFunction(NfcTransferBalanceActivity nfcTransferBalanceActivity) {
        this.activity = nfcTransferBalanceActivity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.activity._lambda$subscribe$8$NfcTransferBalanceActivity((Bundle) obj);
    }
}
