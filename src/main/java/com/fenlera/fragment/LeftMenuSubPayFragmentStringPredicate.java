/*
 * RxJava Predicate that lets a String through only when the held LeftMenuSubPayFragment's
 * isAddedForBalance returns true for it.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class LeftMenuSubPayFragmentStringPredicate implements Predicate {
    public final LeftMenuSubPayFragment f$0;

    public LeftMenuSubPayFragmentStringPredicate(LeftMenuSubPayFragment leftMenuSubPayFragment) {
        this.f$0 = leftMenuSubPayFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.f$0.isAddedForBalance((String) obj);
    }
}
