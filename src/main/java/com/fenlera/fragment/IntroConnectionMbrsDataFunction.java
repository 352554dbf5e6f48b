/*
 * Function bound to one IntroFragment$10$1 listener that casts each item to
 * MBR0003ResponseDTO.Response.AfltMbrsDataV and returns, as the mapped value, whatever the
 * listener's _lambda$onConnectionSuccess$2$IntroFragment$10$1 produces.
 */
package com.fenlera.fragment;

import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;

import io.reactivex.functions.Function;

public final class IntroConnectionMbrsDataFunction implements Function {
    public final IntroFragment$10$1 listener;

    public IntroConnectionMbrsDataFunction(IntroFragment$10$1 listener) {
        this.listener = listener;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.listener._lambda$onConnectionSuccess$2$IntroFragment$10$1((MBR0003ResponseDTO.Response.AfltMbrsDataV) obj);
    }
}
