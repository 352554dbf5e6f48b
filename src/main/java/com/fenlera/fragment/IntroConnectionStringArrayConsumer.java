/*
 * Consumer bound to one IntroFragment$10$1 listener; each item must be a String[] and is passed to
 * _lambda$onConnectionSuccess$3$IntroFragment$10$1, otherwise the cast throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroConnectionStringArrayConsumer implements Consumer {
    public final IntroFragment$10$1 listener;

    public IntroConnectionStringArrayConsumer(IntroFragment$10$1 listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.listener._lambda$onConnectionSuccess$3$IntroFragment$10$1((String[]) obj);
    }
}
