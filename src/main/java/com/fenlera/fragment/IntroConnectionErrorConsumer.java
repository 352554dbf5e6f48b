/*
 * Stateless Consumer that casts each item to Throwable and passes it to the static
 * IntroFragment$10$1._lambda$onConnectionSuccess$4; the private constructor makes INSTANCE the
 * only instance.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroConnectionErrorConsumer implements Consumer {
    public static final IntroConnectionErrorConsumer INSTANCE = new IntroConnectionErrorConsumer();

    private IntroConnectionErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        IntroFragment$10$1._lambda$onConnectionSuccess$4((Throwable) obj);
    }
}
