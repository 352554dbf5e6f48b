/*
 * Sends each emitted Integer to onCountChanged of the MainHomeFragment captured when the consumer
 * was built. A non-Integer item throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentCountConsumer implements Consumer {
    public final MainHomeFragment fragment;

    public MainHomeFragmentCountConsumer(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onCountChanged((Integer) obj);
    }
}
