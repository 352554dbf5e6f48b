/*
 * Consumer bound to one IntroFragment$10$1 listener: each item is cast to
 * MBR0003ResponseDTO.Response.AfltMbrsDataV and handed to the listener's
 * _lambda$onConnectionSuccess$1$IntroFragment$10$1, and an item of another type raises
 * ClassCastException.
 */
package com.fenlera.fragment;

import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;

import io.reactivex.functions.Consumer;

public final class IntroConnectionMbrsDataConsumer implements Consumer {
    public final IntroFragment$10$1 listener;

    public IntroConnectionMbrsDataConsumer(IntroFragment$10$1 listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.listener._lambda$onConnectionSuccess$1$IntroFragment$10$1((MBR0003ResponseDTO.Response.AfltMbrsDataV) obj);
    }
}
