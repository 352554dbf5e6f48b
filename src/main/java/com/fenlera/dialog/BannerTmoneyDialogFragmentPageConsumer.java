/*
 * RxJava consumer holding one fragment: each value is cast to Long and passed to a fragment
 * method, so a non-null value of another type throws ClassCastException.
 */
package com.fenlera.dialog;

import io.reactivex.functions.Consumer;

public final class BannerTmoneyDialogFragmentPageConsumer implements Consumer {
    public final BannerTmoneyDialogFragment fragment;

    public BannerTmoneyDialogFragmentPageConsumer(BannerTmoneyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.fragment._lambda$autoPageChange$2$BannerTmoneyDialogFragment((Long)value);
    }
}
