/*
 * Consumer that casts each emitted item to String and delivers it to the activity's pushRegist
 * handler numbered 0. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityPushRegist0Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityPushRegist0Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$pushRegist$0$MainActivity((String) obj);
    }
}
