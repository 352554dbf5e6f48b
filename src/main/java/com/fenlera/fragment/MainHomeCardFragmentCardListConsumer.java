/*
 * Delivers each emitted list, cast to ArrayList, to onCardListLoaded of the fragment given at
 * construction. The callback therefore always runs on that one fragment instance.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class MainHomeCardFragmentCardListConsumer implements Consumer {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentCardListConsumer(MainHomeCardFragment mainHomeCardFragment) {
        this.fragment = mainHomeCardFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onCardListLoaded((ArrayList) obj);
    }
}
