/*
 * Registers each Disposable handed to this Consumer with the activity through addDisposable. An
 * argument that is not a Disposable fails the cast with ClassCastException.
 */
package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class TmoneyActivityAddDisposable implements Consumer {
    public final TmoneyActivity tmoneyActivity;

    public TmoneyActivityAddDisposable(TmoneyActivity tmoneyActivity) {
        this.tmoneyActivity = tmoneyActivity;
    }

    @Override
    public final void accept(Object disposable) {
        this.tmoneyActivity.addDisposable((Disposable) disposable);
    }
}
