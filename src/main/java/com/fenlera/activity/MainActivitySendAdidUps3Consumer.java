/*
 * Error consumer for sendAdidUps that casts each received object to Throwable and forwards it to
 * the activity's handler numbered 3.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivitySendAdidUps3Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivitySendAdidUps3Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$sendAdidUps$3$MainActivity((Throwable) th);
    }
}
