/*
 * RxJava mapping function that turns a LinearLayout into the Object returned by the activity's
 * mapPlateLayout, so a stream of layouts becomes a stream of those results.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class PlateLayoutFunction implements Function<LinearLayout, Object> {
    public final LoadMethodChoiceActivity activity;

    public PlateLayoutFunction(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(LinearLayout layout) throws Exception {
        return activity.mapPlateLayout(layout);
    }
}
