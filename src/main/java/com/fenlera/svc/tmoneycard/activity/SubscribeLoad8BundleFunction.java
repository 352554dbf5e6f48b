/*
 * Stateless shared mapper from Bundle to TMCR0010ResponseDTO, delegating to the static
 * TmoneyCardMainActivity._lambda$subscribe_Load$8; it holds no activity, so the handler gets only
 * the Bundle to work from.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.response.TMCR0010ResponseDTO;

import io.reactivex.functions.Function;

public final class SubscribeLoad8BundleFunction implements Function<Bundle, TMCR0010ResponseDTO> {
    public static final SubscribeLoad8BundleFunction INSTANCE = new SubscribeLoad8BundleFunction();

    private SubscribeLoad8BundleFunction() {
    }

    @Override
    public final TMCR0010ResponseDTO apply(Bundle bundle) throws Exception {
        return TmoneyCardMainActivity._lambda$subscribe_Load$8(bundle);
    }
}
