/*
 * Registers each Disposable that an Rx stream hands to this Consumer with the activity through
 * addDisposable. An argument that is not a Disposable fails the cast with ClassCastException.
 */
package com.fenlera.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AttendActivityAddDisposable implements Consumer {
    public final AttendActivity attendActivity;

    public AttendActivityAddDisposable(AttendActivity attendActivity) {
        this.attendActivity = attendActivity;
    }

    @Override
    public final void accept(Object disposable) {
        this.attendActivity.addDisposable((Disposable) disposable);
    }
}
