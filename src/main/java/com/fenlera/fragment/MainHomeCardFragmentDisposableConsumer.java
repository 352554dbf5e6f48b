/*
 * Takes each item as a Disposable and registers it with the held MainHomeCardFragment through
 * addDisposable; any other item type fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentDisposableConsumer implements Consumer {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentDisposableConsumer(MainHomeCardFragment mainHomeCardFragment) {
        this.fragment = mainHomeCardFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.addDisposable((Disposable) obj);
    }
}
