/*
 * Holds one shared RxJava Action that, when run, calls
 * NfcTransferCompleteFragment$1._lambda$onTmoneyInfoSuccess$0 with no arguments. This lets the
 * same instance be passed wherever an Action is expected on that success path.
 */
package com.fenlera.svc.nfc.fragment;

import io.reactivex.functions.Action;

public final class _$$Lambda$NfcTransferCompleteFragment$1$PIYzFwuHHJRyZeGOteQFG6DHMRc implements Action {
    public static final _$$Lambda$NfcTransferCompleteFragment$1$PIYzFwuHHJRyZeGOteQFG6DHMRc INSTANCE = new _$$Lambda$NfcTransferCompleteFragment$1$PIYzFwuHHJRyZeGOteQFG6DHMRc();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private _$$Lambda$NfcTransferCompleteFragment$1$PIYzFwuHHJRyZeGOteQFG6DHMRc() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        NfcTransferCompleteFragment$1._lambda$onTmoneyInfoSuccess$0();
    }
}
