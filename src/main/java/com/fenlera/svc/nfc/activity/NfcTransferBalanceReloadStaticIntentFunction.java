/*
 * Stateless mapper that converts an Intent through the static
 * NfcTransferBalanceReloadActivity._lambda$subscribe$2. It holds no activity reference, so a
 * single shared INSTANCE serves all callers and the constructor stays private.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceReloadStaticIntentFunction implements Function {
    public static final NfcTransferBalanceReloadStaticIntentFunction INSTANCE = new NfcTransferBalanceReloadStaticIntentFunction();

    private NfcTransferBalanceReloadStaticIntentFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return NfcTransferBalanceReloadActivity._lambda$subscribe$2((Intent) obj);
    }
}
