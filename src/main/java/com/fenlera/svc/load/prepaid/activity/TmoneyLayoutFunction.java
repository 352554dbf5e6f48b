/*
 * RxJava mapping function that turns each LinearLayout into the Object returned by the activity's
 * mapTmoneyLayout; the activity reference is final and set once in the constructor.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class TmoneyLayoutFunction implements Function<LinearLayout, Object> {
    public final LoadMethodChoiceActivity activity;

    public TmoneyLayoutFunction(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(LinearLayout layout) throws Exception {
        return activity.mapTmoneyLayout(layout);
    }
}
