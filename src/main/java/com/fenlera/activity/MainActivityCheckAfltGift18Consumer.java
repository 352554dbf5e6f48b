/*
 * Error consumer for checkAfltGift that casts each received object to Throwable and forwards it to
 * the activity's handler numbered 18.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityCheckAfltGift18Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityCheckAfltGift18Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$checkAfltGift$18$MainActivity((Throwable) th);
    }
}
