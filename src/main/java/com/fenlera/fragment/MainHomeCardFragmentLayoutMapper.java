/*
 * Stateless RxJava function, shared via INSTANCE, that casts each input to LinearLayout and
 * returns what the static mapCardLayout produces for it.
 */
package com.fenlera.fragment;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class MainHomeCardFragmentLayoutMapper implements Function {
    public static final MainHomeCardFragmentLayoutMapper INSTANCE = new MainHomeCardFragmentLayoutMapper();

    private MainHomeCardFragmentLayoutMapper() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return MainHomeCardFragment.mapCardLayout((LinearLayout) obj);
    }
}
