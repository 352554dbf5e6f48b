/*
 * Delivers each emitted String to onMessageReceived of the captured MainHomeFragment. The consumer
 * holds only that reference and adds no handling of its own.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentMessageConsumer implements Consumer {
    public final MainHomeFragment fragment;

    public MainHomeFragmentMessageConsumer(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onMessageReceived((String) obj);
    }
}
