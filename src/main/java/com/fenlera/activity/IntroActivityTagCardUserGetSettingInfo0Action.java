/*
 * Action bound to one IntroActivity.TagCardUser instance that, each time it runs, calls that
 * instance's getSettingInfo handler numbered 0 with no arguments.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class IntroActivityTagCardUserGetSettingInfo0Action implements Action {
    public final IntroActivity.TagCardUser f$0;

    public IntroActivityTagCardUserGetSettingInfo0Action(IntroActivity.TagCardUser tagCardUser) {
        this.f$0 = tagCardUser;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$getSettingInfo$0$IntroActivity$TagCardUser();
    }
}
