/*
 * Consumer that passes the held activity, together with each emitted ResponseDTO, to a static
 * MainActivity method. The activity is therefore that method's first argument rather than its
 * receiver.
 */
package com.fenlera.activity;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.functions.Consumer;

public final class MainActivityResponseConsumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityResponseConsumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity._lambda$Ak0S5s_XhJ_1kk2m8fHRwcPWcjg(this.f$0, (ResponseDTO) obj);
    }
}
