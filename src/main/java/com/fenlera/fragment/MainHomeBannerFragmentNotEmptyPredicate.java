/*
 * Stateless RxJava predicate, shared via INSTANCE, that casts each item to a raw ArrayList and
 * tests it with the fragment class's static isBannerListNotEmpty; no fragment instance is held.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;

public final class MainHomeBannerFragmentNotEmptyPredicate implements Predicate {
    public static final MainHomeBannerFragmentNotEmptyPredicate INSTANCE = new MainHomeBannerFragmentNotEmptyPredicate();

    private MainHomeBannerFragmentNotEmptyPredicate() {
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return MainHomeBannerFragment.isBannerListNotEmpty((ArrayList) obj);
    }
}
