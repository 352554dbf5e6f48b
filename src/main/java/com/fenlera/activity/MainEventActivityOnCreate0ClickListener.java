/*
 * Click listener that holds only the event activity reference and forwards each clicked view to
 * that activity's onCreate handler numbered 0.
 */
package com.fenlera.activity;

import android.view.View;

public final class MainEventActivityOnCreate0ClickListener implements View.OnClickListener {
    public final MainEventActivity f$0;

    public MainEventActivityOnCreate0ClickListener(MainEventActivity mainEventActivity) {
        this.f$0 = mainEventActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onCreate$0$MainEventActivity(view);
    }
}
