/*
 * Click listener that keeps only the activity reference and passes each clicked view to the
 * activity's onCreate handler numbered 0.
 */
package com.fenlera.activity;

import android.view.View;

public final class AttendActivityOnCreate0ClickListener implements View.OnClickListener {
    public final AttendActivity f$0;

    public AttendActivityOnCreate0ClickListener(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onCreate$0$AttendActivity(view);
    }
}
