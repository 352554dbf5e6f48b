/*
 * RxJava Consumer that casts each item to Intent and calls startNextActivity on the activity given
 * to the constructor.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class LoadMethodChoiceActivityStartNextActivity implements Consumer {
    public final LoadMethodChoiceActivity activity;

    public LoadMethodChoiceActivityStartNextActivity(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        // A non-Intent item throws ClassCastException.
        activity.startNextActivity((Intent) o);
    }
}
