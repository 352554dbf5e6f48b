/*
 * RxJava Consumer that sends each item, cast to Boolean, to
 * _lambda$showErrorDialog$0$LoadHandphoneActivity on the activity fixed at construction. A
 * non-Boolean item throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneActivityShowErrorDialogConsumer implements Consumer {
    public final LoadHandphoneActivity activity;

    public LoadHandphoneActivityShowErrorDialogConsumer(LoadHandphoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        activity._lambda$showErrorDialog$0$LoadHandphoneActivity((Boolean) o);
    }
}
