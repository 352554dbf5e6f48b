/*
 * Error consumer for upsSendAdid that casts each received object to Throwable and forwards it to
 * the activity's handler numbered 5.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityUpsSendAdid5Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityUpsSendAdid5Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$upsSendAdid$5$MainActivity((Throwable) th);
    }
}
