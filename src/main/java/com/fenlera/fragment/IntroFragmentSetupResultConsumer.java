/*
 * Routes each ResponseDTO from a stream into the held IntroFragment, casting the emitted object
 * and passing it on with no checks of its own.
 */
package com.fenlera.fragment;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class IntroFragmentSetupResultConsumer implements Consumer {
    public final IntroFragment f$0;

    public IntroFragmentSetupResultConsumer(IntroFragment introFragment) {
        this.f$0 = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$requestSetupInfo$7$IntroFragment((ResponseDTO) obj);
    }
}
