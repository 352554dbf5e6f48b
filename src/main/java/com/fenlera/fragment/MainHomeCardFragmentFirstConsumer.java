/*
 * Stateless RxJava consumer, shared via INSTANCE, that casts each item to Intent and hands it to
 * MainHomeCardFragment's static showCardResult; non-Intent items throw ClassCastException.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentFirstConsumer implements Consumer {
    public static final MainHomeCardFragmentFirstConsumer INSTANCE = new MainHomeCardFragmentFirstConsumer();

    private MainHomeCardFragmentFirstConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        MainHomeCardFragment.showCardResult((Intent) obj);
    }
}
