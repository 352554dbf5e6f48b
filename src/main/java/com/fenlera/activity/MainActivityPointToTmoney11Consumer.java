/*
 * Consumer that casts each emitted item to Boolean and hands it to the activity's pointToTmoney
 * handler numbered 11. It keeps no other state.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityPointToTmoney11Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityPointToTmoney11Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$pointToTmoney$11$MainActivity((Boolean) obj);
    }
}
