package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Adds each emitted Disposable to the activity via addDisposable; other item types throw
 * ClassCastException.
 */
public final class TmoneyActivityAddDisposable implements Consumer {
    public final TmoneyActivity f$0;

    public TmoneyActivityAddDisposable(TmoneyActivity tmoneyActivity) {
        this.f$0 = tmoneyActivity;
    }

    @Override
    public final void accept(Object disposable) {
        this.f$0.addDisposable((Disposable) disposable);
    }
}
