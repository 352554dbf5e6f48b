/*
 * RxJava consumer that casts each emitted item to String and hands it to the fragment's
 * onSubscribeAction; a non-String item throws ClassCastException at the cast.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentActionConsumer implements Consumer {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentActionConsumer(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onSubscribeAction((String) obj);
    }
}
