/*
 * Action bound to one ServiceSelectFromIntroActivity that, each time it runs, calls the activity's
 * getSettingInfo handler numbered 0 with no arguments. It takes no stream value.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class ServiceSelectFromIntroActivityGetSettingInfo0Action implements Action {
    public final ServiceSelectFromIntroActivity f$0;

    public ServiceSelectFromIntroActivityGetSettingInfo0Action(ServiceSelectFromIntroActivity serviceSelectFromIntroActivity) {
        this.f$0 = serviceSelectFromIntroActivity;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$getSettingInfo$0$ServiceSelectFromIntroActivity();
    }
}
