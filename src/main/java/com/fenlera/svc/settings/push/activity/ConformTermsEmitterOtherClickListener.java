/*
 * Click listener that passes its stored SingleEmitter and the clicked view to a static
 * conform-terms method, a different one from its sibling listener's.
 */
package com.fenlera.svc.settings.push.activity;

import android.view.View;

import io.reactivex.SingleEmitter;

public final class ConformTermsEmitterOtherClickListener implements View.OnClickListener {
    public final SingleEmitter emitter;

    public ConformTermsEmitterOtherClickListener(SingleEmitter emitter) {
        super();
        this.emitter = emitter;
    }

    @Override
    public final void onClick(View view) {

        // This routes to the $5 method and ConformTermsEmitterClickListener routes to $6, so each
        // listener reaches its own handler.
        PushSettingActivity._lambda$conformTermsDialog$5(emitter,view);
    }
}
