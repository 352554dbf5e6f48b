/*
 * RxJava Function that maps each LinearLayout item to the result of
 * _lambda$events_tmoney$8$LoadMethodChoiceActivity on the activity it holds.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class EventsTmoney8Function implements Function {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney8Function(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // This runs on the stored activity, so the function must be built with the one whose state
        // it should use.
        return this.activity._lambda$events_tmoney$8$LoadMethodChoiceActivity((LinearLayout) obj);
    }
}
