/*
 * Click listener that holds only the activity reference and forwards each clicked view to the
 * activity's onCreate handler numbered 3.
 */
package com.fenlera.activity;

import android.view.View;

public final class AttendActivityOnCreate3ClickListener implements View.OnClickListener {
    public final AttendActivity f$0;

    public AttendActivityOnCreate3ClickListener(AttendActivity attendActivity) {
        this.f$0 = attendActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onCreate$3$AttendActivity(view);
    }
}
