/*
 * Forwards each emitted item, cast to Boolean, to onLoadingChanged on the fragment captured by the
 * constructor. An item of another type throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentLoadingConsumer implements Consumer {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentLoadingConsumer(MainHomeCardFragment mainHomeCardFragment) {
        this.fragment = mainHomeCardFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onLoadingChanged((Boolean) obj);
    }
}
