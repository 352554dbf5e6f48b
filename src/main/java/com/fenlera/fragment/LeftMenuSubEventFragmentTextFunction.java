/*
 * Stateless RxJava Function mapping each TextView through a static method of
 * LeftMenuSubEventFragment, so one shared INSTANCE can serve every caller.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Function;

public final class LeftMenuSubEventFragmentTextFunction implements Function {
    public static final LeftMenuSubEventFragmentTextFunction INSTANCE = new LeftMenuSubEventFragmentTextFunction();

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private LeftMenuSubEventFragmentTextFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return LeftMenuSubEventFragment._lambda$init$1((TextView) obj);
    }
}
