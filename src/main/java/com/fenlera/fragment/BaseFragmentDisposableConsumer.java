/*
 * Takes each item as a Disposable and registers it with the held BaseFragment through
 * addDisposable; an item of any other type fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class BaseFragmentDisposableConsumer implements Consumer {
    public final BaseFragment fragment;

    public BaseFragmentDisposableConsumer(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.addDisposable((Disposable) obj);
    }
}
