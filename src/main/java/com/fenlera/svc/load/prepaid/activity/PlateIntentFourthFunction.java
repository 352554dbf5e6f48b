/*
 * Stateless RxJava mapping function that delegates to the static
 * LoadMethodChoiceActivity.onPlateIntentFourth; needing no activity instance, it is shared through
 * the single INSTANCE with a private constructor.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class PlateIntentFourthFunction implements Function<Intent, Object> {
    public static final PlateIntentFourthFunction INSTANCE = new PlateIntentFourthFunction();

    private PlateIntentFourthFunction() {
    }

    @Override
    public Object apply(Intent intent) throws Exception {
        return LoadMethodChoiceActivity.onPlateIntentFourth(intent);
    }
}
