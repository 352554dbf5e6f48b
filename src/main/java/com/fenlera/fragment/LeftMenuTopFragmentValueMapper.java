/*
 * Stateless RxJava function, shared through INSTANCE, that maps each String with the fragment
 * class's static mapSubscribeValue, so no fragment instance is held.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Function;

public final class LeftMenuTopFragmentValueMapper implements Function {
    public static final LeftMenuTopFragmentValueMapper INSTANCE = new LeftMenuTopFragmentValueMapper();

    private LeftMenuTopFragmentValueMapper() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return LeftMenuTopFragment.mapSubscribeValue((String) obj);
    }
}
