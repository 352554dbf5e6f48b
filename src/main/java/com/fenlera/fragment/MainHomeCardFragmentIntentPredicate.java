/*
 * RxJava predicate that casts each item to Intent and returns the bound fragment's isCardResultOk
 * verdict; when used with filter, a false result drops the Intent.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Predicate;

public final class MainHomeCardFragmentIntentPredicate implements Predicate {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentIntentPredicate(MainHomeCardFragment mainHomeCardFragment) {
        fragment = mainHomeCardFragment;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return fragment.isCardResultOk((Intent) obj);
    }
}
