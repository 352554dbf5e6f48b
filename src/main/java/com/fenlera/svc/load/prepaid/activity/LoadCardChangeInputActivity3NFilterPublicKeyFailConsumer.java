/*
 * Forwards each item, cast to Boolean, to the owner's
 * _lambda$onNFilterPublicKeyFail$0$LoadCardChangeInputActivity$3. The owner is fixed at
 * construction, and a non-Boolean item throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardChangeInputActivity3NFilterPublicKeyFailConsumer implements Consumer {
    public final LoadCardChangeInputActivity$3 owner;

    public LoadCardChangeInputActivity3NFilterPublicKeyFailConsumer(LoadCardChangeInputActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) throws Exception {
        owner._lambda$onNFilterPublicKeyFail$0$LoadCardChangeInputActivity$3((Boolean) o);
    }
}
