/*
 * Forwards each emitted item, cast to View, to onViewClick of the MainHomeTabPayFragment captured
 * at construction. An item of another type throws ClassCastException.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentViewClickConsumer implements Consumer {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentViewClickConsumer(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onViewClick((View) obj);
    }
}
