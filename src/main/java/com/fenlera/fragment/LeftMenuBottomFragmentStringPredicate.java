/*
 * RxJava Predicate whose result comes entirely from the held LeftMenuBottomFragment: each String
 * item passes the filter only when the fragment's method returns true.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class LeftMenuBottomFragmentStringPredicate implements Predicate {
    public final LeftMenuBottomFragment f$0;

    public LeftMenuBottomFragmentStringPredicate(LeftMenuBottomFragment leftMenuBottomFragment) {
        this.f$0 = leftMenuBottomFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.f$0._lambda$init$1$LeftMenuBottomFragment((String) obj);
    }
}
