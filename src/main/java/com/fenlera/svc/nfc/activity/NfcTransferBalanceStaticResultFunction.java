/*
 * Stateless mapper that runs each Bundle through the static
 * NfcTransferBalanceActivity._lambda$subscribe$9 and emits its result; nothing is captured, so one
 * shared INSTANCE serves all streams.
 */
package com.fenlera.svc.nfc.activity;

import android.os.Bundle;

import io.reactivex.functions.Function;

public final class NfcTransferBalanceStaticResultFunction implements Function {
    public static final NfcTransferBalanceStaticResultFunction INSTANCE = new NfcTransferBalanceStaticResultFunction();

    private NfcTransferBalanceStaticResultFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return NfcTransferBalanceActivity._lambda$subscribe$9((Bundle) obj);
    }
}
