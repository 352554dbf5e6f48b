/*
 * Consumer that casts each received item to Disposable and passes it to the activity's onCreate
 * handler numbered 1. Items of any other type throw ClassCastException.
 */
package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class TmoneyActivityOnCreate1Consumer implements Consumer {
    public final TmoneyActivity f$0;

    public TmoneyActivityOnCreate1Consumer(TmoneyActivity tmoneyActivity) {
        this.f$0 = tmoneyActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$onCreate$1$TmoneyActivity((Disposable) obj);
    }
}
