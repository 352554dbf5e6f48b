/*
 * RxJava consumer that forwards each Boolean it receives to the held LoadMyInfoActivity's
 * onPrepaidLoadSettingResult, keeping no state besides that activity reference.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class PrepaidLoadSettingResultConsumer implements Consumer<Boolean> {
    public final LoadMyInfoActivity activity;

    public PrepaidLoadSettingResultConsumer(LoadMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        activity.onPrepaidLoadSettingResult(flag);
    }
}
