/*
 * Hands each Disposable that an RxJava stream emits to the fragment's addDisposable so the
 * fragment can clear it later; any other value fails the cast.
 */
package com.fenlera.svc.gift.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class GiftBoxReceiveDisposableConsumer implements Consumer {
    public final GiftBoxReceiveFragment fragment;

    public GiftBoxReceiveDisposableConsumer(GiftBoxReceiveFragment receiveFragment) {
        fragment = receiveFragment;
    }

    @Override
    public final void accept(Object disposable) {
        fragment.addDisposable((Disposable) disposable);
    }
}
