/*
 * Forwards an RxJava error to the fragment's gift list error handler; this raw Consumer casts each
 * value to Throwable before passing it on.
 */
package com.fenlera.svc.gift.fragment;

import io.reactivex.functions.Consumer;

public final class GiftBoxReceiveErrorConsumer implements Consumer {
    public final GiftBoxReceiveFragment fragment;

    public GiftBoxReceiveErrorConsumer(GiftBoxReceiveFragment receiveFragment) {
        fragment = receiveFragment;
    }

    @Override
    public final void accept(Object error) throws Exception {
        fragment.handleGiftTmoneyAfltListError((Throwable) error);
    }
}
