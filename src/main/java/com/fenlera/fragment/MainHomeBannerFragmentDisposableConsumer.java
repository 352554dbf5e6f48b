/*
 * Takes each item as a Disposable and registers it with the held MainHomeBannerFragment through
 * addDisposable; an item of any other type fails the cast with ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainHomeBannerFragmentDisposableConsumer implements Consumer {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentDisposableConsumer(MainHomeBannerFragment mainHomeBannerFragment) {
        this.fragment = mainHomeBannerFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.addDisposable((Disposable) obj);
    }
}
