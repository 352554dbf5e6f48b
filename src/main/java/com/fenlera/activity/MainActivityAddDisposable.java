package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Registers each emitted Disposable with the activity; a non-Disposable item fails the cast.
 */
public final class MainActivityAddDisposable implements Consumer {
    public final MainActivity f$0;

    public MainActivityAddDisposable(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object disposable) {
        this.f$0.addDisposable((Disposable) disposable);
    }
}
