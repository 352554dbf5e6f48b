/*
 * Error consumer for showErrorDialogFinish that casts each received object to Throwable and
 * forwards it to the activity's handler numbered 21.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityShowErrorDialogFinish21Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityShowErrorDialogFinish21Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object th) throws Exception {
        this.f$0._lambda$showErrorDialogFinish$21$IntroActivity((Throwable) th);
    }
}
