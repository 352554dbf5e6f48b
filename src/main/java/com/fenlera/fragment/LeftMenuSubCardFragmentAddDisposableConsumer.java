/*
 * Passes each Disposable this RxJava Consumer receives to the held LeftMenuSubCardFragment's
 * addDisposable; an item that is not a Disposable fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LeftMenuSubCardFragmentAddDisposableConsumer implements Consumer {
    public final LeftMenuSubCardFragment leftMenuSubCardFragment;

    public LeftMenuSubCardFragmentAddDisposableConsumer(LeftMenuSubCardFragment leftMenuSubCardFragment) {
        this.leftMenuSubCardFragment = leftMenuSubCardFragment;
    }

    @Override
    public final void accept(Object disposable) {
        this.leftMenuSubCardFragment.addDisposable((Disposable) disposable);
    }
}
