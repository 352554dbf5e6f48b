/*
 * Delivers each emitted String to onMessageUpdated of the captured MainHomeFragment. A non-String
 * item throws ClassCastException before the fragment is reached.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentMessageUpdateConsumer implements Consumer {
    public final MainHomeFragment fragment;

    public MainHomeFragmentMessageUpdateConsumer(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onMessageUpdated((String) obj);
    }
}
