/*
 * Success consumer that pairs an int fixed at construction with each ResponseDTO the stream emits.
 * It calls the activity's requestCardGroupInfo handler numbered 9 with the int first and the
 * response second.
 */
package com.fenlera.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class IntroActivityRequestCardGroupInfo9Consumer implements Consumer {
    public final IntroActivity f$0;
    public final int f$1;

    public IntroActivityRequestCardGroupInfo9Consumer(IntroActivity introActivity, int i) {
        this.f$0 = introActivity;
        this.f$1 = i;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$requestCardGroupInfo$9$IntroActivity(this.f$1, (ResponseDTO) obj);
    }
}
