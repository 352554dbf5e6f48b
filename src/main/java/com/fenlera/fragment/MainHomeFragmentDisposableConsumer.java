/*
 * Takes each item as a Disposable and registers it with the held MainHomeFragment through
 * addDisposable; any other item type fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainHomeFragmentDisposableConsumer implements Consumer {
    public final MainHomeFragment fragment;

    public MainHomeFragmentDisposableConsumer(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.addDisposable((Disposable) obj);
    }
}
