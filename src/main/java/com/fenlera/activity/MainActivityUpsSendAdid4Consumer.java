/*
 * Consumer that fixes a String at construction and, for each emitted String, calls the activity's
 * upsSendAdid handler numbered 4 with the fixed String first and the emitted String second.
 */
package com.fenlera.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityUpsSendAdid4Consumer implements Consumer {
    public final MainActivity f$0;
    public final String f$1;

    public MainActivityUpsSendAdid4Consumer(MainActivity mainActivity, String str) {
        this.f$0 = mainActivity;
        this.f$1 = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$upsSendAdid$4$MainActivity(this.f$1, (String) obj);
    }
}
