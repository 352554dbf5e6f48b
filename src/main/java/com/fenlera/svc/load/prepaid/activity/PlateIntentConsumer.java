/*
 * RxJava consumer that passes each Intent it receives to the activity's onPlateIntentAccepted; the
 * activity reference is fixed at construction and used for every call.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class PlateIntentConsumer implements Consumer<Intent> {
    public final LoadMethodChoiceActivity activity;

    public PlateIntentConsumer(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Intent intent) throws Exception {
        activity.onPlateIntentAccepted(intent);
    }
}
