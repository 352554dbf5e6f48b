/*
 * Stateless mapper that runs each Bundle through the static
 * NfcTransferBalanceActivity._lambda$subscribe$6; it needs no activity, so one shared INSTANCE is
 * reused everywhere.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceStaticBundleFunction implements Function {
    public static final NfcTransferBalanceStaticBundleFunction INSTANCE = new NfcTransferBalanceStaticBundleFunction();

    private NfcTransferBalanceStaticBundleFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return NfcTransferBalanceActivity._lambda$subscribe$6((Bundle) obj);
    }
}
