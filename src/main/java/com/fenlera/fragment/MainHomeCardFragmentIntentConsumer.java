package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

/**
 * A single shared instance with no state. Any item that is not an Intent throws ClassCastException
 * here.
 */
public final class MainHomeCardFragmentIntentConsumer implements Consumer {
    public static final MainHomeCardFragmentIntentConsumer INSTANCE = new MainHomeCardFragmentIntentConsumer();

    private MainHomeCardFragmentIntentConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeCardFragment.onIntentReceived((Intent) obj);
    }
}
