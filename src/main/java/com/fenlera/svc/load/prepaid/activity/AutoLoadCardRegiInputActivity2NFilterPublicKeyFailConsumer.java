/*
 * Forwards each item an RxJava stream delivers, cast to Boolean, to the owner's
 * _lambda$onNFilterPublicKeyFail$0$AutoLoadCardRegiInputActivity$2; a non-Boolean item throws
 * ClassCastException instead.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class AutoLoadCardRegiInputActivity2NFilterPublicKeyFailConsumer implements Consumer {
    public final AutoLoadCardRegiInputActivity$2 owner;

    public AutoLoadCardRegiInputActivity2NFilterPublicKeyFailConsumer(AutoLoadCardRegiInputActivity$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) throws Exception {
        owner._lambda$onNFilterPublicKeyFail$0$AutoLoadCardRegiInputActivity$2((Boolean) o);
    }
}
