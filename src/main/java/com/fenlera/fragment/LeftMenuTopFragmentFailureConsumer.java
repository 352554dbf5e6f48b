/*
 * RxJava consumer that casts each item to Throwable and forwards it to the fragment's
 * onSubscribeFailure, so how the failure is reported rests entirely with the fragment.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentFailureConsumer implements Consumer {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentFailureConsumer(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onSubscribeFailure((Throwable) obj);
    }
}
