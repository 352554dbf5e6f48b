/*
 * Maps each emitted ImageView through the static MainHomeFragment.prepareImage and emits its
 * return value. It is stateless, so a single shared INSTANCE is used everywhere.
 */
package com.fenlera.fragment;

import android.widget.ImageView;

import io.reactivex.functions.Function;

public final class MainHomeFragmentImageMapper implements Function {
    public static final MainHomeFragmentImageMapper INSTANCE = new MainHomeFragmentImageMapper();

    private MainHomeFragmentImageMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return MainHomeFragment.prepareImage((ImageView) obj);
    }
}
