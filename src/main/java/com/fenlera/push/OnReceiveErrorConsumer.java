package com.fenlera.push;

import io.reactivex.functions.Consumer;

/**
 * Passes the stream's error to LandingReceiver.onReceiveError. The value must be a Throwable.
 */
public final class OnReceiveErrorConsumer implements Consumer {
    public final LandingReceiver receiver;

    public OnReceiveErrorConsumer(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        this.receiver.onReceiveError((Throwable)throwable);
    }
}
