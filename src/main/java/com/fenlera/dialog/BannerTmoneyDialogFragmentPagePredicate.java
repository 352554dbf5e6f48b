/*
 * RxJava predicate holding one fragment: test casts the value to Long and returns the fragment
 * method's answer, so the fragment alone decides which values pass.
 */
package com.fenlera.dialog;

import io.reactivex.functions.Predicate;

public final class BannerTmoneyDialogFragmentPagePredicate implements Predicate {
    public final BannerTmoneyDialogFragment fragment;

    public BannerTmoneyDialogFragmentPagePredicate(BannerTmoneyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(Object value) throws Exception {
        return this.fragment._lambda$autoPageChange$1$BannerTmoneyDialogFragment((Long)value);
    }
}
