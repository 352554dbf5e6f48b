/*
 * RxJava mapping function that casts each input to Observe.TmoneyInfo and returns whatever the
 * fragment's convertTmoneyInfo produces, so the fragment alone decides the downstream value;
 * inputs of other types throw ClassCastException.
 */
package com.fenlera.fragment;

import com.fenlera.rx.Observe;

import io.reactivex.functions.Function;

public final class LeftMenuSubTmoneyFragmentTmoneyInfoFunction implements Function {
    public final LeftMenuSubTmoneyFragment fragment;

    public LeftMenuSubTmoneyFragmentTmoneyInfoFunction(LeftMenuSubTmoneyFragment leftMenuSubTmoneyFragment) {
        fragment = leftMenuSubTmoneyFragment;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return fragment.convertTmoneyInfo((Observe.TmoneyInfo) obj);
    }
}
