/*
 * Consumer bound to one IntroActivity$5 callback that casts each emitted item to Boolean and
 * passes it to that callback's onConnectionError handler.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivity5OnConnectionErrorConsumer implements Consumer {
    public final IntroActivity$5 f$0;

    public IntroActivity5OnConnectionErrorConsumer(IntroActivity$5 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onConnectionError$0$IntroActivity$5((Boolean) obj);
    }
}
