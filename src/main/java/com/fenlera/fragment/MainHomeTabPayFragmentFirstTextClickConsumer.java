/*
 * Forwards each emitted TextView to onFirstTextClick of the captured MainHomeTabPayFragment.
 * Because of the cast, an item of any other type throws ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentFirstTextClickConsumer implements Consumer {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentFirstTextClickConsumer(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onFirstTextClick((TextView) obj);
    }
}
