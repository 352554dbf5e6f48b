/*
 * Exposes the static MainHomeTabTmoneyFragment.isSwipe17 as an RxJava Predicate over swipe
 * Direction values; it holds no state, so one shared instance is reused.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final /* synthetic */ class Swipe17Predicate implements Predicate {
    public static final /* synthetic */ Swipe17Predicate INSTANCE = new Swipe17Predicate();

    private /* synthetic */ Swipe17Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainHomeTabTmoneyFragment.isSwipe17((MainHomeTabTmoneyFragment.OnSwipeTouchListener.Direction) obj);
    }
}
