/*
 * Filters a stream of Strings by the captured fragment's isValidInput, letting an item through
 * only when that returns true. A non-String item throws ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class MainHomeFragmentInputPredicate implements Predicate {
    public final MainHomeFragment fragment;

    public MainHomeFragmentInputPredicate(MainHomeFragment mainHomeFragment) {
        this.fragment = mainHomeFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.fragment.isValidInput((String) obj);
    }
}
