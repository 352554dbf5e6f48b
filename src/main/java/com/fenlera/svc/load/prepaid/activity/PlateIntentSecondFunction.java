/*
 * RxJava mapping function that returns the activity's onPlateIntentSecond result for each Intent;
 * unlike the static fourth-step function it needs the activity, so each instance holds one.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class PlateIntentSecondFunction implements Function<Intent, Object> {

    public final LoadMethodChoiceActivity activity;

    public PlateIntentSecondFunction(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Intent intent) throws Exception {
        return activity.onPlateIntentSecond(intent);
    }
}
