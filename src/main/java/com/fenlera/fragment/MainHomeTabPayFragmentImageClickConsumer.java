/*
 * Forwards each emitted ImageView to onImageClick of the captured MainHomeTabPayFragment. An item
 * that is not an ImageView throws ClassCastException before the fragment is called.
 */
package com.fenlera.fragment;

import android.widget.ImageView;

import io.reactivex.functions.Consumer;

public final class MainHomeTabPayFragmentImageClickConsumer implements Consumer {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentImageClickConsumer(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onImageClick((ImageView) obj);
    }
}
