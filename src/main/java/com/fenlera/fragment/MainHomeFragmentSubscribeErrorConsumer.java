/*
 * Passes each emitted Throwable to onSubscribeError of the fragment captured at construction.
 * Errors are therefore handled by that specific fragment instance.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentSubscribeErrorConsumer implements Consumer {
    public final MainHomeFragment fragment;

    public MainHomeFragmentSubscribeErrorConsumer(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onSubscribeError((Throwable) obj);
    }
}
