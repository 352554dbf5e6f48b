/*
 * Stateless RxJava consumer, shared through INSTANCE, that casts each item to Intent and passes it
 * to the static openCardDetail, with no fragment instance involved.
 */
package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentDetailConsumer implements Consumer {
    public static final MainHomeCardFragmentDetailConsumer INSTANCE = new MainHomeCardFragmentDetailConsumer();

    private MainHomeCardFragmentDetailConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        MainHomeCardFragment.openCardDetail((Intent) obj);
    }
}
