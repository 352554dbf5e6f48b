/*
 * Forwards each click, along with the clicked view, to the onConnectionSuccess handler of the
 * AttendActivity$6 callback given at construction.
 */
package com.fenlera.activity;

import android.view.View;

public final class AttendActivity6ClickListener implements View.OnClickListener {
    public final AttendActivity$6 f$0;

    public AttendActivity6ClickListener(AttendActivity$6 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onConnectionSuccess$0$AttendActivity$6(view);
    }
}
