/*
 * RxJava mapping function that turns each Intent into the Object returned by the activity's
 * mapTmoneyIntent, binding that instance method to one fixed activity.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class TmoneyIntentFunction implements Function<Intent, Object> {
    public final LoadMethodChoiceActivity activity;

    public TmoneyIntentFunction(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Intent intent) throws Exception {
        return activity.mapTmoneyIntent(intent);
    }
}
