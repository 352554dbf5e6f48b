/*
 * RxJava consumer that passes each Boolean result it receives to the held
 * LoadTMileageInputActivity's onRegiMileageResult, adding no logic of its own.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class RegiMileageResultConsumer implements Consumer<Boolean> {
    public final LoadTMileageInputActivity activity;

    public RegiMileageResultConsumer(LoadTMileageInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean result) throws Exception {
        activity.onRegiMileageResult(result);
    }
}
