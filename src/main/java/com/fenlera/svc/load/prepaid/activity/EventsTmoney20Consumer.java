/*
 * RxJava Consumer that casts each item to a LinearLayout and hands it to
 * _lambda$events_tmoney$20$LoadMethodChoiceActivity on the held activity.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

public final class EventsTmoney20Consumer implements Consumer {
    public final LoadMethodChoiceActivity activity;

    public EventsTmoney20Consumer(LoadMethodChoiceActivity loadMethodChoiceActivity) {
        this.activity = loadMethodChoiceActivity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Nothing is returned to the stream, and a failed cast throws ClassCastException.
        this.activity._lambda$events_tmoney$20$LoadMethodChoiceActivity((LinearLayout) obj);
    }
}
