/*
 * Forwards each emitted item, cast to View, to onDelayedViewClick of the MainHomeTabPayFragment
 * captured at construction. A non-View item throws ClassCastException.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentDelayedViewClickConsumer implements Consumer {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentDelayedViewClickConsumer(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onDelayedViewClick((View) obj);
    }
}
