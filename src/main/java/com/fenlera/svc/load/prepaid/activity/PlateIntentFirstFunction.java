/*
 * RxJava mapping function that turns an Intent into whatever the activity's onPlateIntentFirst
 * returns; the result is typed only as Object, so downstream operators see no narrower type.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class PlateIntentFirstFunction implements Function<Intent, Object> {
    public final LoadMethodChoiceActivity activity;

    public PlateIntentFirstFunction(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Intent intent) throws Exception {
        return activity.onPlateIntentFirst(intent);
    }
}
