/*
 * RxJava consumer that casts each item to Throwable and forwards it to the fragment's
 * onSubscribeError, adding no handling of its own beyond the cast.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentErrorConsumer implements Consumer {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentErrorConsumer(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onSubscribeError((Throwable) obj);
    }
}
