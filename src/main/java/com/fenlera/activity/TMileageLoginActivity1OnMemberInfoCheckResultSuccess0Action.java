/*
 * Action bound to one TMileageLoginActivity$1 callback that, when run, calls that callback's
 * OnMemberInfoCheckResultSuccess handler numbered 0 with no arguments.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class TMileageLoginActivity1OnMemberInfoCheckResultSuccess0Action implements Action {
    public final TMileageLoginActivity$1 f$0;

    public TMileageLoginActivity1OnMemberInfoCheckResultSuccess0Action(TMileageLoginActivity$1 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$OnMemberInfoCheckResultSuccess$0$TMileageLoginActivity$1();
    }
}
