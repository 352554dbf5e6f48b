/*
 * Wraps MainHomeTabTmoneyFragment.onSwipe20 as an RxJava Consumer, casting each item to
 * OnSwipeTouchListener.Direction before passing it to the captured fragment.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Swipe20Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Swipe20Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Any item that is not a Direction throws ClassCastException here.
        this.f$0.onSwipe20((MainHomeTabTmoneyFragment.OnSwipeTouchListener.Direction) obj);
    }
}
