/*
 * Maps a Bundle to a TMCR0009ResponseDTO through the activity's
 * _lambda$subscribe_Load$9$TmoneyCardMainActivity; unlike SubscribeLoad8BundleFunction, which
 * yields TMCR0010ResponseDTO from a static method, this one needs the activity instance.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.response.TMCR0009ResponseDTO;

import io.reactivex.functions.Function;

public final class SubscribeLoad9BundleFunction implements Function<Bundle, TMCR0009ResponseDTO> {
    public final TmoneyCardMainActivity activity;

    public SubscribeLoad9BundleFunction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final TMCR0009ResponseDTO apply(Bundle bundle) throws Exception {
        return activity._lambda$subscribe_Load$9$TmoneyCardMainActivity(bundle);
    }
}
