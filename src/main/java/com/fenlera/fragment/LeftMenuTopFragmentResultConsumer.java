/*
 * RxJava consumer that casts each emitted item to String and delivers it to the fragment's
 * onSubscribeResult; a non-String item throws ClassCastException before delivery.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentResultConsumer implements Consumer {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentResultConsumer(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onSubscribeResult((String) obj);
    }
}
