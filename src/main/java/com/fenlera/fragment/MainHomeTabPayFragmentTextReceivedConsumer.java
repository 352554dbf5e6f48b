/*
 * Delivers each emitted String to onTextReceived of the MainHomeTabPayFragment captured at
 * construction. A non-String item throws ClassCastException before the fragment is reached.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentTextReceivedConsumer implements Consumer {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentTextReceivedConsumer(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onTextReceived((String) obj);
    }
}
