/*
 * Stateless mapper that converts an Intent through the static
 * NfcTransferBalanceActivity._lambda$subscribe$1, so one shared INSTANCE works for every activity
 * and no activity reference is held.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceIntentFunction implements Function {
    public static final NfcTransferBalanceIntentFunction INSTANCE = new NfcTransferBalanceIntentFunction();

    private NfcTransferBalanceIntentFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return NfcTransferBalanceActivity._lambda$subscribe$1((Intent) obj);
    }
}
