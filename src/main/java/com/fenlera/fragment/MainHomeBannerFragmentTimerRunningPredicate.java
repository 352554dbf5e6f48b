/*
 * RxJava predicate that casts each item to Long and returns the bound fragment's isTimerRunning
 * verdict for it; non-Long items throw ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class MainHomeBannerFragmentTimerRunningPredicate implements Predicate {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentTimerRunningPredicate(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return fragment.isTimerRunning((Long) obj);
    }
}
