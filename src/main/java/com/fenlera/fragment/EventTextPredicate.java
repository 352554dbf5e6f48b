/*
 * Exposes the static MainHomeTabTmoneyFragment.isEventTextVisible as an RxJava Predicate over
 * TextViews, passing the captured fragment as an explicit first argument.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Predicate;

public final /* synthetic */ class EventTextPredicate implements Predicate {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ EventTextPredicate(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    /**
     * Unlike the other predicates, test declares no checked exception, so this only compiles while
     * isEventTextVisible throws none.
     */
    @Override
    public final boolean test(Object obj) {
        return MainHomeTabTmoneyFragment.isEventTextVisible(this.f$0, (TextView) obj);
    }
}
