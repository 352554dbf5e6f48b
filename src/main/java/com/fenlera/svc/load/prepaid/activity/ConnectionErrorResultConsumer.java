/*
 * RxJava consumer that passes each Boolean it receives, unchanged, to onConnectionErrorResult on
 * the held LoadTossPaycoInputActivity$2 instance; it keeps no state of its own.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class ConnectionErrorResultConsumer implements Consumer<Boolean> {
    public final LoadTossPaycoInputActivity$2 inner;

    public ConnectionErrorResultConsumer(LoadTossPaycoInputActivity$2 inner) {
        this.inner = inner;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        inner.onConnectionErrorResult(flag);
    }
}
