package com.fenlera.push;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted value to LandingReceiver.onReceiveResult. A non-String value throws
 * ClassCastException.
 */
public final class OnReceiveResultConsumer implements Consumer {
    public final LandingReceiver receiver;

    public OnReceiveResultConsumer(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void accept(Object value) throws Exception {
        this.receiver.onReceiveResult((String)value);
    }
}
