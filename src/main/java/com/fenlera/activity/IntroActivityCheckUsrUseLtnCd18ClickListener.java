/*
 * Click listener that fixes a String when built and reuses it unchanged on each click, calling the
 * activity's checkUsrUseLtnCd handler numbered 18 with the String first and the view second.
 */
package com.fenlera.activity;

import android.view.View;

public final class IntroActivityCheckUsrUseLtnCd18ClickListener implements View.OnClickListener {
    public final IntroActivity f$0;
    public final String f$1;

    public IntroActivityCheckUsrUseLtnCd18ClickListener(IntroActivity introActivity, String str) {
        this.f$0 = introActivity;
        this.f$1 = str;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$checkUsrUseLtnCd$18$IntroActivity(this.f$1, view);
    }
}
