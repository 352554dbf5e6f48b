/*
 * RxJava consumer that casts each item to Throwable and forwards it to the bound fragment's
 * onCardError, which owns any reaction to the error.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentErrorConsumer implements Consumer {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentErrorConsumer(MainHomeCardFragment mainHomeCardFragment) {
        fragment = mainHomeCardFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onCardError((Throwable) obj);
    }
}
