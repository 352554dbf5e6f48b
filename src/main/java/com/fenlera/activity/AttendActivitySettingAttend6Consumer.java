/*
 * Success consumer for the settingAttend flow that casts each emitted item to MemberInfoResult and
 * forwards it to the activity's settingAttend handler numbered 6.
 */
package com.fenlera.activity;

import com.fenlera.dto.MemberInfoResult;

import io.reactivex.functions.Consumer;

public final class AttendActivitySettingAttend6Consumer implements Consumer {
    public final AttendActivity f$0;

    public AttendActivitySettingAttend6Consumer(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$settingAttend$6$AttendActivity((MemberInfoResult) obj);
    }
}
