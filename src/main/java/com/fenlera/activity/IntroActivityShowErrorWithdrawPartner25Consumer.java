/*
 * Consumer that casts each emitted item to Boolean and passes it to the activity's
 * showErrorWithdrawPartnerDialog handler numbered 25. It holds only the activity reference.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityShowErrorWithdrawPartner25Consumer implements Consumer {
    public final IntroActivity f$0;

    public IntroActivityShowErrorWithdrawPartner25Consumer(IntroActivity introActivity) {
        this.f$0 = introActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$showErrorWithdrawPartnerDialog$25$IntroActivity((Boolean) obj);
    }
}
