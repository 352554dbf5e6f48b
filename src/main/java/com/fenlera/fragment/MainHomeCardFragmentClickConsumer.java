/*
 * RxJava consumer that casts each emitted item to LinearLayout and forwards it to the fragment's
 * onCardLayoutClicked; an item that is not a LinearLayout throws ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentClickConsumer implements Consumer {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentClickConsumer(MainHomeCardFragment mainHomeCardFragment) {
        fragment = mainHomeCardFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onCardLayoutClicked((LinearLayout) obj);
    }
}
