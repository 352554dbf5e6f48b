/*
 * Error consumer for the settingAttend flow that sends each Throwable it receives straight to the
 * activity's settingAttend handler numbered 5.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class AttendActivitySettingAttend5Consumer implements Consumer {
    public final AttendActivity f$0;

    public AttendActivitySettingAttend5Consumer(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$settingAttend$5$AttendActivity((Throwable) th);
    }
}
