/*
 * Click listener that holds only the activity reference and forwards each clicked view to the
 * activity's checkAfltGift handler numbered 16.
 */
package com.fenlera.activity;

import android.view.View;

public final class MainActivityCheckAfltGift16ClickListener implements View.OnClickListener {
    public final MainActivity f$0;

    public MainActivityCheckAfltGift16ClickListener(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$checkAfltGift$16$MainActivity(view);
    }
}
