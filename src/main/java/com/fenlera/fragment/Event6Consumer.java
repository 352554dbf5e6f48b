/*
 * Wraps MainHomeTabTmoneyFragment.onEvent6 as an RxJava Consumer of Intents, casting each item
 * before passing it to the captured fragment.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Event6Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event6Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // An item that is not an Intent throws ClassCastException before onEvent6 runs.
        this.f$0.onEvent6((Intent) obj);
    }
}
