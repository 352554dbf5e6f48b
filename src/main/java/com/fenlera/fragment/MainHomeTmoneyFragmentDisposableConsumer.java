/*
 * Takes each item as a Disposable and registers it with the held MainHomeTmoneyFragment through
 * addDisposable; an item of any other type fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainHomeTmoneyFragmentDisposableConsumer implements Consumer {
    public final MainHomeTmoneyFragment fragment;

    public MainHomeTmoneyFragmentDisposableConsumer(MainHomeTmoneyFragment mainHomeTmoneyFragment) {
        this.fragment = mainHomeTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.addDisposable((Disposable) obj);
    }
}
