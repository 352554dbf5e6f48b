/*
 * Wraps MainHomeTabTmoneyFragment.onEvent10 as an RxJava Consumer, casting each item to TextView
 * before passing it to the captured fragment.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Event10Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event10Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // An item that is not a TextView throws ClassCastException here, and accept passes it on
        // to its caller.
        this.f$0.onEvent10((TextView) obj);
    }
}
