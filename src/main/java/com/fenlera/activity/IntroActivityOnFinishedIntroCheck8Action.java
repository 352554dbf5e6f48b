/*
 * Action that fixes an int when built and, each time it runs, calls the activity's
 * onFinishedIntroCheck handler numbered 8 with that same int. It takes no stream value.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class IntroActivityOnFinishedIntroCheck8Action implements Action {
    public final IntroActivity f$0;
    public final int f$1;

    public IntroActivityOnFinishedIntroCheck8Action(IntroActivity introActivity, int i) {
        this.f$0 = introActivity;
        this.f$1 = i;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$onFinishedIntroCheck$8$IntroActivity(this.f$1);
    }
}
