/*
 * RxJava consumer that forwards each Boolean it receives to onNFilterPublicKeyFailResult on the
 * held LoadTossPaycoInputActivity$8 instance, adding no logic of its own.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class NFilterPublicKeyFailConsumer implements Consumer<Boolean> {
    public final LoadTossPaycoInputActivity$8 inner;

    public NFilterPublicKeyFailConsumer(LoadTossPaycoInputActivity$8 inner) {
        this.inner = inner;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        inner.onNFilterPublicKeyFailResult(flag);
    }
}
