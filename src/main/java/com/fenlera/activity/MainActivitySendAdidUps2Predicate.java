/*
 * Instance-bound filter that casts each item to String and keeps it only when the activity's
 * sendAdidUps test numbered 2 returns true for it.
 */
package com.fenlera.activity;

import io.reactivex.functions.Predicate;

public final class MainActivitySendAdidUps2Predicate implements Predicate {
    public final MainActivity f$0;

    public MainActivitySendAdidUps2Predicate(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.f$0._lambda$sendAdidUps$2$MainActivity((String) obj);
    }
}
