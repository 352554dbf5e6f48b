/*
 * Stateless RxJava consumer, shared via INSTANCE, that casts each item to Intent and passes it to
 * MainHomeCardFragment's static handleCardResult, holding no fragment reference.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentResultConsumer implements Consumer {
    public static final MainHomeCardFragmentResultConsumer INSTANCE = new MainHomeCardFragmentResultConsumer();

    private MainHomeCardFragmentResultConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        MainHomeCardFragment.handleCardResult((Intent) obj);
    }
}
