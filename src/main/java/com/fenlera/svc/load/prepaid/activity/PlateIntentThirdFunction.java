/*
 * RxJava mapping function that maps each Intent to the activity's onPlateIntentThird result, typed
 * as Object; the activity passed to the constructor is the one used for every call.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class PlateIntentThirdFunction implements Function<Intent, Object> {

    public final LoadMethodChoiceActivity activity;

    public PlateIntentThirdFunction(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Intent intent) throws Exception {
        return activity.onPlateIntentThird(intent);
    }
}
