/*
 * Consumer for showErrorDialogFinish that casts each emitted item to Boolean and passes it to the
 * activity's handler numbered 20. It holds nothing else.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityShowErrorDialogFinish20Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityShowErrorDialogFinish20Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$showErrorDialogFinish$20$IntroActivity((Boolean) obj);
    }
}
