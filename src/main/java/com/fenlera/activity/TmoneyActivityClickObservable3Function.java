/*
 * Mapping function that captures a View and, for each input of any type, returns what
 * TmoneyActivity's static clickObservable handler numbered 3 gives for that View and input.
 */
package com.fenlera.activity;

import android.view.View;

import io.reactivex.functions.Function;

public final class TmoneyActivityClickObservable3Function implements Function {
    public final View f$0;

    public TmoneyActivityClickObservable3Function(View view) {
        this.f$0 = view;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return TmoneyActivity._lambda$clickObservable$3(this.f$0, obj);
    }
}
