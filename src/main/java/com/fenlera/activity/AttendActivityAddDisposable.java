package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Disposable to the activity's addDisposable; other item types fail the cast.
 */
public final class AttendActivityAddDisposable implements Consumer {
    public final AttendActivity f$0;

    public AttendActivityAddDisposable(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void accept(Object disposable) {
        this.f$0.addDisposable((Disposable) disposable);
    }
}
