/*
 * Wraps MainHomeTabTmoneyFragment.onEvent9 as an RxJava Consumer of Intents, casting each item
 * before passing it to the captured fragment.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Event9Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event9Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // An item that is not an Intent throws ClassCastException before onEvent9 runs.
        this.f$0.onEvent9((Intent) obj);
    }
}
