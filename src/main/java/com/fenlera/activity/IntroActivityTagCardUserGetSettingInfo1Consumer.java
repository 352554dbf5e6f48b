/*
 * Consumer bound to one IntroActivity.TagCardUser instance that casts each emitted item to String
 * and passes it to that instance's getSettingInfo handler numbered 1.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class IntroActivityTagCardUserGetSettingInfo1Consumer implements Consumer {
    public final IntroActivity.TagCardUser f$0;

    public IntroActivityTagCardUserGetSettingInfo1Consumer(IntroActivity.TagCardUser tagCardUser) {
        this.f$0 = tagCardUser;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$getSettingInfo$1$IntroActivity$TagCardUser((String) obj);
    }
}
