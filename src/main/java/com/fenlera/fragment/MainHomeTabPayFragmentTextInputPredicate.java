/*
 * Filters a String stream by the captured fragment's isTextValid, keeping an item only when that
 * call returns true. A non-String item throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class MainHomeTabPayFragmentTextInputPredicate implements Predicate {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentTextInputPredicate(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.fragment.isTextValid((String) obj);
    }
}
