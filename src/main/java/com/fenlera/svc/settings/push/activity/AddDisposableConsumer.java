/*
 * Receives a value as a raw Object, treats it as a Disposable and registers it with the activity
 * it was built with.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AddDisposableConsumer implements Consumer {
    public final PushSettingActivity activity;

    public AddDisposableConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    final public void accept(Object value) {
        // Any value that is not a Disposable throws ClassCastException here, before the activity
        // is touched.
        Disposable disposable = (Disposable)value;
        activity.addDisposable(disposable);
    }
}
