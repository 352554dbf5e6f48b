/*
 * Action bound to one TMileageLoginActivity that, each time it runs, calls the activity's
 * onReceivedMemberError handler numbered 0. It takes no stream value.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class TMileageLoginActivityOnReceivedMemberError0Action implements Action {
    public final TMileageLoginActivity f$0;

    public TMileageLoginActivityOnReceivedMemberError0Action(TMileageLoginActivity tMileageLoginActivity) {
        this.f$0 = tMileageLoginActivity;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$onReceivedMemberError$0$TMileageLoginActivity();
    }
}
