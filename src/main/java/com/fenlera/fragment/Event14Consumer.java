/*
 * Wraps MainHomeTabTmoneyFragment.onEvent14 as an RxJava Consumer, casting each item to View
 * before passing it to the captured fragment.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Event14Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event14Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Any object that is not a View throws ClassCastException here instead of reaching
        // onEvent14.
        this.f$0.onEvent14((View) obj);
    }
}
