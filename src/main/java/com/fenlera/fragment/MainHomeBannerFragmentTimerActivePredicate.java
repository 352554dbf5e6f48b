/*
 * RxJava predicate that casts each item to Long and lets the bound fragment's isTimerActive decide
 * it; under filter, a false result stops that item.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class MainHomeBannerFragmentTimerActivePredicate implements Predicate {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentTimerActivePredicate(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return fragment.isTimerActive((Long) obj);
    }
}
