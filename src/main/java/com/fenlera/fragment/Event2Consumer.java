/*
 * Wraps MainHomeTabTmoneyFragment.onEvent2 as an RxJava Consumer, casting each item to TextView
 * before passing it to the captured fragment.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Event2Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event2Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // A non-TextView item throws ClassCastException, which accept passes on.
        this.f$0.onEvent2((TextView) obj);
    }
}
