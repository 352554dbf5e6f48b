/*
 * Consumer that keeps the Intent given at construction. For each emitted item, cast to Boolean, it
 * calls the activity's showUpdateOrContinueDialog handler numbered 24 with that Intent first and
 * the Boolean second.
 */
package com.fenlera.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

public final class IntroActivityShowUpdateOrContinue24Consumer implements Consumer {
    public final IntroActivity f$0;
    public final Intent f$1;

    public IntroActivityShowUpdateOrContinue24Consumer(IntroActivity introActivity, Intent intent) {
        this.f$0 = introActivity;
        this.f$1 = intent;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$showUpdateOrContinueDialog$24$IntroActivity(this.f$1, (Boolean) obj);
    }
}
