/*
 * RxJava predicate over Long items whose result is whatever the bound fragment's isPageReady
 * returns for that value; an item that is not a Long throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class MainHomeBannerFragmentPageReadyPredicate implements Predicate {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentPageReadyPredicate(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return fragment.isPageReady((Long) obj);
    }
}
