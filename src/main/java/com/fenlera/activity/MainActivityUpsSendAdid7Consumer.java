/*
 * Error consumer for upsSendAdid that casts each received object to Throwable and forwards it to
 * the activity's handler numbered 7.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityUpsSendAdid7Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityUpsSendAdid7Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$upsSendAdid$7$MainActivity((Throwable) th);
    }
}
