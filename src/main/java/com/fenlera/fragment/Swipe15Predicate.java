/*
 * Exposes the static MainHomeTabTmoneyFragment.isSwipe15 as an RxJava Predicate over swipe
 * Direction values; it holds no state, so one shared instance is reused.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final /* synthetic */ class Swipe15Predicate implements Predicate {
    public static final /* synthetic */ Swipe15Predicate INSTANCE = new Swipe15Predicate();

    private /* synthetic */ Swipe15Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainHomeTabTmoneyFragment.isSwipe15((MainHomeTabTmoneyFragment.OnSwipeTouchListener.Direction) obj);
    }
}
