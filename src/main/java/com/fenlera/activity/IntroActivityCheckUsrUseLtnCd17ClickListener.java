/*
 * Click listener that captures the activity and a String at construction. On each click it passes
 * that same String, followed by the clicked view, to the activity's checkUsrUseLtnCd handler
 * numbered 17.
 */
package com.fenlera.activity;

import android.view.View;

public final class IntroActivityCheckUsrUseLtnCd17ClickListener implements View.OnClickListener {
    public final IntroActivity f$0;
    public final String f$1;

    public IntroActivityCheckUsrUseLtnCd17ClickListener(IntroActivity introActivity, String str) {
        this.f$0 = introActivity;
        this.f$1 = str;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$checkUsrUseLtnCd$17$IntroActivity(this.f$1, view);
    }
}
