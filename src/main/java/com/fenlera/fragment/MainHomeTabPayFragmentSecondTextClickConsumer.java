/*
 * Forwards each emitted TextView to onSecondTextClick of the captured MainHomeTabPayFragment.
 * Because of the cast, an item of any other type throws ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentSecondTextClickConsumer implements Consumer {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentSecondTextClickConsumer(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onSecondTextClick((TextView) obj);
    }
}
