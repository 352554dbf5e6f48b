/*
 * Holds one shared RxJava Action that, when run, calls
 * NfcTransferCompleteFragment$1._lambda$onTmoneyInfoFail$1 with no arguments. This lets the same
 * instance be passed wherever an Action is expected on that failure path.
 */
package com.fenlera.svc.nfc.fragment;

import io.reactivex.functions.Action;

public final class _$$Lambda$NfcTransferCompleteFragment$1$DNZS1FRpS_U_Hhv9Ug3YueZVtyg implements Action {
    public static final _$$Lambda$NfcTransferCompleteFragment$1$DNZS1FRpS_U_Hhv9Ug3YueZVtyg INSTANCE = new _$$Lambda$NfcTransferCompleteFragment$1$DNZS1FRpS_U_Hhv9Ug3YueZVtyg();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private _$$Lambda$NfcTransferCompleteFragment$1$DNZS1FRpS_U_Hhv9Ug3YueZVtyg() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        NfcTransferCompleteFragment$1._lambda$onTmoneyInfoFail$1();
    }
}
