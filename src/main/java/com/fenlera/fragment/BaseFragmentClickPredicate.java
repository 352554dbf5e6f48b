package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

/**
 * Keeps an item only while the fragment is added (its isAdd check, as clickObservable filters
 * clicks); otherwise it is dropped.
 */
public final class BaseFragmentClickPredicate implements Predicate {
    public final BaseFragment fragment;

    public BaseFragmentClickPredicate(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.fragment.isAdd();
    }
}
