/*
 * Stateless RxJava function, shared through INSTANCE, that casts each input to Intent and returns
 * the static mapCardIntent result as the downstream value.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class MainHomeCardFragmentIntentMapper implements Function {
    public static final MainHomeCardFragmentIntentMapper INSTANCE = new MainHomeCardFragmentIntentMapper();

    private MainHomeCardFragmentIntentMapper() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return MainHomeCardFragment.mapCardIntent((Intent) obj);
    }
}
