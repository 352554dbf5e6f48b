/*
 * Calls onCreateViewResult on the captured MainHomeFragment with the View fixed at construction
 * and the emitted item unchanged. Every emission reuses that same view.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentCreateViewConsumer implements Consumer {
    public final View view;
    public final MainHomeFragment fragment;

    public MainHomeFragmentCreateViewConsumer(MainHomeFragment mainHomeFragment, View view) {
        this.fragment = mainHomeFragment;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onCreateViewResult(this.view, obj);
    }
}
