/*
 * Success consumer for updateInscState that casts each value to MemberInfoResult and passes it to
 * the activity's $13 handler, beside the $11 error and $12 completion paths.
 */
package com.fenlera.svc.settings.push.activity;

import com.fenlera.dto.MemberInfoResult;

import io.reactivex.functions.Consumer;

public final class UpdateInscStateResultConsumer implements Consumer {
    public final PushSettingActivity activity;

    public UpdateInscStateResultConsumer(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // Any other type throws ClassCastException, while null passes through to the handler.
        MemberInfoResult memberInfoResult = (MemberInfoResult)value;
        activity._lambda$updateInscState$13$PushSettingActivity(memberInfoResult);
    }
}
