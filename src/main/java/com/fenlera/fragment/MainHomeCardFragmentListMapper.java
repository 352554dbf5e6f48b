/*
 * Stateless RxJava function, shared through INSTANCE, that casts each input to a raw ArrayList and
 * returns the static mapCardList result.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class MainHomeCardFragmentListMapper implements Function {
    public static final MainHomeCardFragmentListMapper INSTANCE = new MainHomeCardFragmentListMapper();

    private MainHomeCardFragmentListMapper() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return MainHomeCardFragment.mapCardList((ArrayList) obj);
    }
}
