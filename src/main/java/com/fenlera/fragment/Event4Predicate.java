/*
 * Exposes MainHomeTabTmoneyFragment.isEvent4 as an RxJava Predicate over TextViews; it calls the
 * captured fragment instance, so each result comes from that fragment.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Predicate;

public final /* synthetic */ class Event4Predicate implements Predicate {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ Event4Predicate(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        // Returns the fragment's boolean as is; a non-TextView item throws ClassCastException
        // instead.
        return this.f$0.isEvent4((TextView) obj);
    }
}
