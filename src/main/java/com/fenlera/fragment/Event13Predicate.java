/*
 * Exposes the static MainHomeTabTmoneyFragment.isEvent13 as an RxJava Predicate over Views,
 * returning its result unchanged; it holds no state, so one shared instance is reused.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Predicate;

public final /* synthetic */ class Event13Predicate implements Predicate {
    public static final /* synthetic */ Event13Predicate INSTANCE = new Event13Predicate();

    private /* synthetic */ Event13Predicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return MainHomeTabTmoneyFragment.isEvent13((View) obj);
    }
}
