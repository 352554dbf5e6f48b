/*
 * Click listener that holds only the activity reference and forwards each clicked view to the
 * activity's onConnectionError handler numbered 14.
 */
package com.fenlera.activity;

import android.view.View;

public final class MainActivityOnConnectionError14ClickListener implements View.OnClickListener {
    public final MainActivity f$0;

    public MainActivityOnConnectionError14ClickListener(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onConnectionError$14$MainActivity(view);
    }
}
