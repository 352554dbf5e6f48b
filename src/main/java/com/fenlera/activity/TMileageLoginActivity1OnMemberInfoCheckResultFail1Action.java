/*
 * Action bound to one TMileageLoginActivity$1 callback that, when run, calls that callback's
 * OnMemberInfoCheckResultFail handler numbered 1 with no arguments.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class TMileageLoginActivity1OnMemberInfoCheckResultFail1Action implements Action {
    public final TMileageLoginActivity$1 f$0;

    public TMileageLoginActivity1OnMemberInfoCheckResultFail1Action(TMileageLoginActivity$1 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$OnMemberInfoCheckResultFail$1$TMileageLoginActivity$1();
    }
}
