/*
 * RxJava predicate whose verdict comes entirely from the fragment's isSubscribeValueValid on each
 * item cast to String; when used with filter, a false result drops that item.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Predicate;

public final class LeftMenuTopFragmentValueFilter implements Predicate {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentValueFilter(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return fragment.isSubscribeValueValid((String) obj);
    }
}
