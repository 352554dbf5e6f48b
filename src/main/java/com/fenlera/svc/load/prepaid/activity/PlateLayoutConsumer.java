/*
 * RxJava consumer that passes each LinearLayout it receives to the activity's acceptPlateLayout,
 * with no filtering or transformation in between.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

public final class PlateLayoutConsumer implements Consumer<LinearLayout> {
    public final LoadMethodChoiceActivity activity;

    public PlateLayoutConsumer(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LinearLayout inflate) throws Exception {
        activity.acceptPlateLayout(inflate);
    }
}
