/*
 * Success consumer for onStart that casts each value to MemberInfoResult and passes it to the
 * activity's $1 handler, alongside StartErrorConsumer's $0 error path.
 */
package com.fenlera.svc.settings.push.activity;

import com.fenlera.dto.MemberInfoResult;

import io.reactivex.functions.Consumer;

public final class StartResultConsumer implements Consumer {
    public final PushSettingActivity activity;

    public StartResultConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // Any other type throws ClassCastException, while null reaches the handler unchanged.
        MemberInfoResult memberInfoResult = (MemberInfoResult)value;
        activity._lambda$onStart$1$PushSettingActivity(memberInfoResult);
    }
}
