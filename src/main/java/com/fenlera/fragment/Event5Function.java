/*
 * Exposes MainHomeTabTmoneyFragment.onEvent5 as an RxJava Function, casting each item to TextView
 * and returning whatever the captured fragment returns.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Function;

public final /* synthetic */ class Event5Function implements Function {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event5Function(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The result goes out typed as Object, so later stages see only what onEvent5 actually
        // returned.
        return this.f$0.onEvent5((TextView) obj);
    }
}
