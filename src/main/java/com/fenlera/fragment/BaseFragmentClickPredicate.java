package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

/**
 * Keeps an item only when the fragment's _lambda$clickObservable$0$BaseFragment check returns
 * true; otherwise it is dropped.
 */
public final class BaseFragmentClickPredicate implements Predicate {
    public final BaseFragment fragment;

    public BaseFragmentClickPredicate(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.fragment._lambda$clickObservable$0$BaseFragment(obj);
    }
}
