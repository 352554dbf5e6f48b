/*
 * Click listener that passes its stored SingleEmitter and the clicked view to a static activity
 * method for the conform-terms dialog.
 */
package com.fenlera.svc.settings.push.activity;

import android.view.View;

import io.reactivex.SingleEmitter;

public final class ConformTermsEmitterClickListener implements View.OnClickListener {
    public final SingleEmitter emitter;

    public ConformTermsEmitterClickListener(SingleEmitter emitter) {
        super();
        this.emitter = emitter;
    }

    @Override
    public final void onClick(View view) {
        // The call is static, so no activity instance is held and the emitter is this listener's
        // only state.
        PushSettingActivity._lambda$conformTermsDialog$6(emitter,view);
    }
}
