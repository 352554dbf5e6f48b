/*
 * Click listener that holds only the activity reference and forwards each clicked view to the
 * activity's showPayDialog handler numbered 15.
 */
package com.fenlera.activity;

import android.view.View;

public final class MainActivityShowPayDialog15ClickListener implements View.OnClickListener {
    public final MainActivity f$0;

    public MainActivityShowPayDialog15ClickListener(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$showPayDialog$15$MainActivity(view);
    }
}
