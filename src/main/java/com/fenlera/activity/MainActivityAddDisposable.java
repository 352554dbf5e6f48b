/*
 * Registers each Disposable handed to this Consumer with the main activity through addDisposable.
 * An argument that is not a Disposable fails the cast with ClassCastException.
 */
package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MainActivityAddDisposable implements Consumer {
    public final MainActivity mainActivity;

    public MainActivityAddDisposable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void accept(Object disposable) {
        this.mainActivity.addDisposable((Disposable) disposable);
    }
}
