/*
 * Forwards each emitted item, cast to RelativeLayout, to onLayoutReady of the fragment supplied at
 * construction. An item of another type throws ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.RelativeLayout;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentLayoutConsumer implements Consumer {
    public final MainHomeFragment fragment;

    public MainHomeFragmentLayoutConsumer(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onLayoutReady((RelativeLayout) obj);
    }
}
