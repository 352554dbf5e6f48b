package com.fenlera.fragment;

import android.content.Intent;

import io.reactivex.functions.Consumer;

/**
 * Starts each Intent from the fragment (the NFC-settings click of MainHomeCardFragment.clicks).
 * Any item that is not an Intent throws ClassCastException here.
 */
public final class MainHomeCardFragmentIntentConsumer implements Consumer {
    public final MainHomeCardFragment fragment;

    public MainHomeCardFragmentIntentConsumer(MainHomeCardFragment paramMainHomeCardFragment) {
        this.fragment = paramMainHomeCardFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.startActivity((Intent) obj);
    }
}
