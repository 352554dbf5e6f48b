/*
 * Exposes the static MainHomeTabTmoneyFragment.isSwipe19 as an RxJava Predicate over swipe
 * Direction values; it holds no state, so one shared instance is reused.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final /* synthetic */ class Swipe19Predicate implements Predicate {
    public static final /* synthetic */ Swipe19Predicate INSTANCE = new Swipe19Predicate();

    private /* synthetic */ Swipe19Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainHomeTabTmoneyFragment.isSwipe19((MainHomeTabTmoneyFragment.OnSwipeTouchListener.Direction) obj);
    }
}
