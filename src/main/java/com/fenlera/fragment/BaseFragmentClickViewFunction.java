/*
 * Maps each emitted item to the result of BaseFragment._lambda$clickObservable$1, called with the
 * View fixed at construction and the item itself.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Function;

public final class BaseFragmentClickViewFunction implements Function {
    public final View view;

    public BaseFragmentClickViewFunction(View view) {
        this.view = view;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return BaseFragment._lambda$clickObservable$1(this.view, obj);
    }
}
