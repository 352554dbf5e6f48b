/*
 * Exposes the static MainHomeTabTmoneyFragment.onEvent12 as an RxJava Consumer of Views; it holds
 * no fragment, so one shared instance serves every use.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class Event12Consumer implements Consumer {
    /**
     * The single shared instance; the private constructor below prevents any other.
     */
    public static final /* synthetic */ Event12Consumer INSTANCE = new Event12Consumer();

    private /* synthetic */ Event12Consumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeTabTmoneyFragment.onEvent12((View) obj);
    }
}
