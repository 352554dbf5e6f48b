/*
 * Forwards each RxJava result to the fragment's gift list response handler, casting it to
 * GiftResponseData, so the stream must emit only that type or the cast fails.
 */
package com.fenlera.svc.gift.fragment;

import com.fenlera.dto.GiftResponseData;

import io.reactivex.functions.Consumer;

public final class GiftBoxReceiveResponseConsumer implements Consumer {
    public final GiftBoxReceiveFragment fragment;

    public GiftBoxReceiveResponseConsumer(GiftBoxReceiveFragment receiveFragment) {
        fragment = receiveFragment;
    }

    @Override
    public final void accept(Object response) throws Exception {
        fragment.handleGiftTmoneyAfltListResponse((GiftResponseData) response);
    }
}
