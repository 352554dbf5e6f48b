/*
 * Forwards each item, cast to Boolean, to the owner's
 * _lambda$onNFilterPublicKeyFail$0$LoadCardInputActivity$5. A non-Boolean item throws
 * ClassCastException before that call.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadCardInputActivity5NFilterPublicKeyFailConsumer implements Consumer {
    public final LoadCardInputActivity$5 owner;

    public LoadCardInputActivity5NFilterPublicKeyFailConsumer(LoadCardInputActivity$5 owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) throws Exception {
        owner._lambda$onNFilterPublicKeyFail$0$LoadCardInputActivity$5((Boolean) o);
    }
}
