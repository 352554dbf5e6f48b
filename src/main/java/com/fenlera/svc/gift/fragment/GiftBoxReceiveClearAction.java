/*
 * Runs the fragment's clearDisposable as an RxJava Action, so a stream can release the fragment's
 * held subscriptions when it fires.
 */
package com.fenlera.svc.gift.fragment;

import io.reactivex.functions.Action;

public final class GiftBoxReceiveClearAction implements Action {
    public final GiftBoxReceiveFragment fragment;

    public GiftBoxReceiveClearAction(GiftBoxReceiveFragment receiveFragment) {
        fragment = receiveFragment;
    }

    @Override
    public final void run() {
        fragment.clearDisposable();
    }
}
