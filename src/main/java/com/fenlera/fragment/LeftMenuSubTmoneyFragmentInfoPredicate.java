/*
 * RxJava Predicate that filters Observe.TmoneyInfo items, keeping one only when the held
 * LeftMenuSubTmoneyFragment's method returns true for it; a non-TmoneyInfo item fails the cast.
 */
package com.fenlera.fragment;

import com.fenlera.rx.Observe;

import io.reactivex.functions.Predicate;

public final class LeftMenuSubTmoneyFragmentInfoPredicate implements Predicate {
    public final LeftMenuSubTmoneyFragment f$0;

    public LeftMenuSubTmoneyFragmentInfoPredicate(LeftMenuSubTmoneyFragment leftMenuSubTmoneyFragment) {
        this.f$0 = leftMenuSubTmoneyFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return this.f$0._lambda$subscribe$3$LeftMenuSubTmoneyFragment((Observe.TmoneyInfo) obj);
    }
}
