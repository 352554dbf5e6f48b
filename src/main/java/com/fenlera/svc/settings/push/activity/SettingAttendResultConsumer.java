/*
 * Success consumer for settingAttend that casts each value to MemberInfoResult and passes it to
 * the activity's $15 handler, alongside SettingAttendErrorConsumer's $14 error path.
 */
package com.fenlera.svc.settings.push.activity;

import com.fenlera.dto.MemberInfoResult;

import io.reactivex.functions.Consumer;

public final class SettingAttendResultConsumer implements Consumer {
    public final PushSettingActivity activity;

    public SettingAttendResultConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // A value of any other type throws ClassCastException, while null passes through to the
        // handler.
        MemberInfoResult memberInfoResult = (MemberInfoResult)value;
        activity._lambda$settingAttend$15$PushSettingActivity(memberInfoResult);
    }
}
