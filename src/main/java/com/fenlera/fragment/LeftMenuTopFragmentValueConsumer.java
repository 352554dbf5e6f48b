/*
 * RxJava consumer that casts each emitted item to String and passes it to the bound fragment's
 * onSubscribeValue; other item types throw ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentValueConsumer implements Consumer {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentValueConsumer(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onSubscribeValue((String) obj);
    }
}
