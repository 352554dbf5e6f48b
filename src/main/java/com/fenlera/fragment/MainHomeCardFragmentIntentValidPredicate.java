/*
 * RxJava predicate that casts each item to Intent and defers entirely to the bound fragment's
 * isCardIntentValid; an item that is not an Intent throws ClassCastException.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Predicate;

public final class MainHomeCardFragmentIntentValidPredicate implements Predicate {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentIntentValidPredicate(MainHomeCardFragment mainHomeCardFragment) {
        fragment = mainHomeCardFragment;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return fragment.isCardIntentValid((Intent) obj);
    }
}
