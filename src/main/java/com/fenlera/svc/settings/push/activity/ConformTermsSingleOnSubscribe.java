/*
 * SingleOnSubscribe that, each time the Single it backs is subscribed, gives that subscription's
 * emitter to the activity's conform-terms method.
 */
package com.fenlera.svc.settings.push.activity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ConformTermsSingleOnSubscribe implements SingleOnSubscribe {
    public final PushSettingActivity activity;

    public ConformTermsSingleOnSubscribe(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        // Each subscription brings its own emitter, and an exception thrown here leaves through
        // the declared throws clause.
        activity._lambda$conformTermsDialog$7$PushSettingActivity(emitter);
    }
}
