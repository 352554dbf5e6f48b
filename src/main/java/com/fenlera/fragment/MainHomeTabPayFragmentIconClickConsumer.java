/*
 * Passes each emitted ImageView to the static MainHomeTabPayFragment.onIconClick. No fragment
 * reference is needed, so the one stateless INSTANCE serves every subscription.
 */
package com.fenlera.fragment;

import android.widget.ImageView;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentIconClickConsumer implements Consumer {
    public static final MainHomeTabPayFragmentIconClickConsumer INSTANCE = new MainHomeTabPayFragmentIconClickConsumer();

    private MainHomeTabPayFragmentIconClickConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeTabPayFragment.onIconClick((ImageView) obj);
    }
}
