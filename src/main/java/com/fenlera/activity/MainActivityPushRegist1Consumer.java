/*
 * Error consumer for pushRegist that casts each received object to Throwable and forwards it to
 * the activity's handler numbered 1.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityPushRegist1Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityPushRegist1Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$pushRegist$1$MainActivity((Throwable) th);
    }
}
